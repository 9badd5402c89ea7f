/*
 * Registers an agreements-category action that runs the table-get-table-parameters script and
 * writes to a variable set. It shares the icon and the agreement-id string parameter with the
 * header-parameters action but declares none of the VARIABLE-typed parameters.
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
@ActionsScript({ "scripts/actions/table-get-table-parameters.js" })
public class TableParameters {

	@Define
	public void action(ActionDefinitionBuilder action) {
		// The chain ends at the create() that closes its only parameter.
		action.id("agreements-table-get-table-parameters-action").name("action.gettableparameters.name")
				.description("action.gettableparameters.desc").icon(SilkIconPack.TABLE_ROW_INSERT)
				.category(Categories.AGREEMENTS).destination(ActionDestination.variableSet()).parameter()
				.id("agreement-id").name("action.gettableparameters.agreement-id.name")
				.description("action.gettableparameters.agreement-id.desc")
				.type(Types.STRING).create();
	}
}
