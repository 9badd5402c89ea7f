/*
 * Registers a variable-set action under CARGOTEC_BT, tied to the script in @ActionsScript, that
 * takes two parameters: a string table id and an array of variables to update.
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
@ActionsScript("scripts/actions/recalculate-delegation-costs.js")
public class RecalculateDelegationCosts {

	@Define
	public void action(ActionDefinitionBuilder action) {
		// Each create() closes one parameter and returns the action builder. That is what lets a
		// second parameter() call follow in the same chain, so both parameters are declared in one
		// expression.
		action
			.id("recalculate-delegation-costs-action")
			.name("action.recalculate-delegation-costs.name")
			.description("action.recalculate-delegation-costse.desc")
			.icon(SilkIconPack.TABLE)
			.category(Categories.CARGOTEC_BT)
			.destination(ActionDestination.variableSet())
			.parameter()
				.id("allowanceCalculationsTableId")
				.name("action.copy-data-between-tables.allowanceCalculationsTableId.name")
				.type(Types.STRING)
				.create()
			.parameter()
				.id("updatingColumns")
				.name("action.recalculate-delegation-costs.updatingColumns.name")
				.type(Types.VARIABLE_ARRAY)
				.create();
	}

}
