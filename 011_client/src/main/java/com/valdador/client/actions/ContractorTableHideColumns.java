/*
 * Declares a form action through the builder passed to the @Define method and ties it to the
 * script named in @ActionsScript. The action sits in the agreements category, targets a variable
 * set, and takes one string parameter, legal-form-id.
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
@ActionsScript("scripts/actions/table-contractor-hide-columns.js")
public class ContractorTableHideColumns {

	@Define
	public void action(ActionDefinitionBuilder action) {
		// name and description receive dotted keys rather than display text, and each parameter()
		// opens a nested builder that create() closes.
		action.id("hide-contractor-table-columns-action").name("action.hide-contractor-table-columns.name")
				.description("action.hide-contractor-table-columns.desc").icon(SilkIconPack.TABLE_LIGHTNING)
				.category(Categories.AGREEMENTS).destination(ActionDestination.variableSet())
				.parameter().id("legal-form-id")
				.name("action.hide-contractor-table-columns.legal-form-id.name")
				.description("action.hide-contractor-table-columns.legal-form-id.desc")
				.type(Types.STRING).create();
	}
}
