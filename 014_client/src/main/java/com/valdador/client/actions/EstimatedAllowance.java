/*
 * Registers a form action aimed at variable sets, grouped under CARGOTEC_BT and tied to the script
 * in @ActionsScript, with a single parameter, updatingColumns, that takes an array of variables.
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
@ActionsScript("scripts/actions/estimated-allowance.js")
public class EstimatedAllowance {

	@Define
	public void action(ActionDefinitionBuilder action) {
		// The parameter gets only a name key and no description key, unlike the parameter of the
		// data-table button action.
		action
			.id("estimated-allowance-action")
			.name("action.estimated-allowance.name")
			.description("action.estimated-allowance.desc")
			.icon(SilkIconPack.TABLE)
			.category(Categories.CARGOTEC_BT)
			.destination(ActionDestination.variableSet())
			.parameter()
				.id("updatingColumns")
				.name("action.estimated-allowance.updatingColumns.name")
				.type(Types.VARIABLE_ARRAY)
				.create();
	}

}
