/*
 * Defines a form action in the agreements category whose behaviour is the script given in
 * @ActionsScript. The @Define method only fills in the builder it receives. Its shape matches the
 * contractor variant: the destination is a variable set and it declares one string parameter,
 * legal-form-id.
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
@ActionsScript("scripts/actions/table-generalpartner-hide-columns.js")
public class GeneralPartnerTableHideColumns {

	@Define
	public void action(ActionDefinitionBuilder action) {
		// The action id and every key here carry the generalpartner prefix, which keeps them apart
		// from the contractor action's otherwise identical ones.
		action.id("hide-generalpartner-table-columns-action").name("action.hide-generalpartner-table-columns.name")
				.description("action.hide-generalpartner-table-columns.desc").icon(SilkIconPack.TABLE_LIGHTNING)
				.category(Categories.AGREEMENTS).destination(ActionDestination.variableSet())
				.parameter().id("legal-form-id")
				.name("action.hide-generalpartner-table-columns.legal-form-id.name")
				.description("action.hide-generalpartner-table-columns.legal-form-id.desc")
				.type(Types.STRING).create();
	}
}
