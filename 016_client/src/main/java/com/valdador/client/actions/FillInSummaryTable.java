/*
 * Declares a form action for the workflow platform. The define method fills the supplied builder
 * with an identifier, translation keys for name and description, an icon, the INVOICES category, a
 * variable-set destination and five parameters. No work happens in Java beyond building this
 * definition. The class annotations attach one script to the action and another to its
 * configuration form.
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
import com.valdador.pwfl.workflow.form.component.annotation.ComponentsFormScript;

@Actions
@ActionsScript("scripts/actions/fill-in-summary-table.js")
@ComponentsFormScript("scripts/dynamic-pwe/fill-in-summary-table-form.js")
public class FillInSummaryTable {

    @Define
    public void action(ActionDefinitionBuilder action) {
        // Only summaringTableId is required. summaringWithPZ is a boolean that starts as false,
        // and pzTableId and the two variable-array parameters may be left unset, so the scripts
        // must cope with their absence.
        action
                .id("fill-in-summary-table-action")
                .name("action.fill-in-summary-table.name")
                .description("action.fill-in-summary-table.desc")
                .icon(SilkIconPack.TABLE_RELATIONSHIP)
                .category(Categories.INVOICES)
                .destination(ActionDestination.variableSet())
                .parameter().id("summaringWithPZ").name("action.copy-data-between-tables.summaringWithPZ.name").type(Types.BOOLEAN).defaultValue(false).create()
                .parameter().id("pzTableId").name("action.copy-data-between-tables.pzTableId.name").type(Types.STRING).optional().create()
                .parameter().id("summaringTableId").name("action.copy-data-between-tables.summaringTableId.name").type(Types.STRING).create()
                .parameter().id("updatingColumns").name("action.copy-data-between-tables.updatingColumns.name").type(Types.VARIABLE_ARRAY).optional().create()
                .parameter().id("updatingVariables").name("action.copy-data-between-tables.updatingVariables.name").type(Types.VARIABLE_ARRAY).optional().create();
    }
}
