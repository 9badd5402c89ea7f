/*
 * Declares a form action that takes two string parameters, roleId and buttonId, and ties it to the
 * script named in the annotation; the class itself only supplies the definition the framework
 * registers.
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
@ActionsScript(value = "scripts/actions/check-permission-to-book-button.js")
public class CheckPermissionToBookButton {

    /**
     * Each parameter() opens a nested parameter definition and its create() returns to the action
     * builder, so the chain can go on to the next parameter.
     */
    @Define
    public void action(ActionDefinitionBuilder action) {
        // The destination is the form, unlike the sibling action that targets a variable set.
        action
            .id("check-permission-to-book-button-action")
            .name("action.check-permission-to-book-button.name")
            .description("action.check-permission-to-book-button.desc")
            .icon(SilkIconPack.BOOK_KEY)
            .category(Categories.INVOICES_FLOW)
            .destination(
                ActionDestination.form()
            )
            .parameter()
                .id("roleId")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("buttonId")
                .type(Types.STRING)
                .create();
    }
}
