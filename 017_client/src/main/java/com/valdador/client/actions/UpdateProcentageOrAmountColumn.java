/*
 * Declares an invoice-flow action aimed at a variable set rather than the form, taking two
 * variable-array parameters and one float amount, and links it to the script named in the
 * annotation.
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
@ActionsScript("scripts/actions/update-procentage-or-amount.js")
public class UpdateProcentageOrAmountColumn {

	/**
	 * Each parameter gets an id plus a name key, and the type decides what the form can bind to
	 * it.
	 */
	@Define
	public void action(ActionDefinitionBuilder action) {
		// procentageColumn and amountColumn are typed VARIABLE_ARRAY, so each carries an array of
		// variables, while invoiceAmount is a single FLOAT value.
		action.id("update-procentage-or-amount").name("action.update-procentage-or-amount.name")
		      .description("action.update-procentage-or-amount.desc").icon(SilkIconPack.TABLE)
		      .category(Categories.INVOICES_FLOW).destination(ActionDestination.variableSet())
		      .parameter()
		      	.id("procentageColumn").name("action.update-procentage-or-amount.procentageColumn.name").type(Types.VARIABLE_ARRAY).create()
		      .parameter()
		       	.id("amountColumn").name("action.update-procentage-or-amount.amountColumn.name").type(Types.VARIABLE_ARRAY).create()
		      .parameter()
		      	.id("invoiceAmount").name("action.update-procentage-or-amount.invoiceAmount.name").type(Types.FLOAT).create();
	}

}
