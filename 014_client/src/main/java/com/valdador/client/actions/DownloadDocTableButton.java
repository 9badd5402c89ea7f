/*
 * Registers a form action, shown as a data-table button under the CARGOTEC_BT category and paired
 * with the script named in @ActionsScript, that declares one string parameter, linkToFile.
 */
package com.valdador.client.actions;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.form.action.ActionDefinitionBuilder;
import com.valdador.pwfl.workflow.form.action.ActionDestination;
import com.valdador.pwfl.workflow.form.action.annotation.Actions;
import com.valdador.pwfl.workflow.form.action.annotation.ActionsScript;

@Actions
@ActionsScript("scripts/actions/download-doc-table-button.js")
public class DownloadDocTableButton {

	@Define
	public void action(ActionDefinitionBuilder action) {
		// The name, description and parameter strings are translation keys. parameter() opens a
		// nested parameter builder, and create() ends it and returns to the action builder.
		action
			.id("download-doc-table-button-action")
			.name("download-doc-table-button.name")
			.description("action.download-doc-table-button.desc")
			.icon(SilkIconPack.ARROW_DOWN)
			.category(Categories.CARGOTEC_BT)
			.destination(ActionDestination.dtButton())
			.parameter()
				.id("linkToFile")
				.name("action.download-doc-table-button.linkToFile.name")
				.description("action.download-doc-table-button.linkToFile.desc")
				.type(Types.STRING)
				.create();
	}

}
