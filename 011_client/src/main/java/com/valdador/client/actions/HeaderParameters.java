/*
 * Describes an agreements-category action that runs the table-get-header-parameters script and
 * writes into a variable set. The builder chain declares four parameters in order: a string
 * agreement-id, then param-column, doc-var-column and var-type, all of type VARIABLE.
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
@ActionsScript({ "scripts/actions/table-get-header-parameters.js" })
public class HeaderParameters {

	@Define
	public void action(ActionDefinitionBuilder action) {
		// Each create() ends one parameter and returns a builder that accepts the next
		// parameter(), so a parameter's id, name, description and type must all be set between its
		// own parameter() and create().
		action.id("agreements-table-get-header-parameters-action").name("action.getheaderparameters.name")
				.description("action.getheaderparameters.desc").icon(SilkIconPack.TABLE_ROW_INSERT)
				.category(Categories.AGREEMENTS).destination(ActionDestination.variableSet()).parameter()
				.id("agreement-id").name("action.getheaderparameters.agreement-id.name")
				.description("action.getheaderparameters.agreement-id.desc")
				.type(Types.STRING).create().parameter().id("param-column")
				.name("action.getheaderparameters.param-column.name")
				.description("action.getheaderparameters.param-column.desc").type(Types.VARIABLE)
				.create().parameter().id("doc-var-column")
				.name("action.getheaderparameters.doc-var-column.name")
				.description("action.getheaderparameters.doc-var-column.desc").type(Types.VARIABLE)
				.create().parameter().id("var-type")
				.name("action.getheaderparameters.var-type.name")
				.description("action.getheaderparameters.var-type.desc").type(Types.VARIABLE)
				.create();
	}
}
