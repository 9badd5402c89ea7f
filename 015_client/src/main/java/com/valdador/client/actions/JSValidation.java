/*
 * Declares a client-side validation action that is attached to a form variable and bound to the
 * script named in the class annotation. It takes the variable to check and the message to show.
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

/**
 * Definicja akcji walidacji po stronie przeglądarki, przypiętej do zmiennej,
 * z komunikatem jako parametrem
 * 
 */
@Actions
@ActionsScript("actions/js-validation.js")
public class JSValidation {

    @Define
    public void action(ActionDefinitionBuilder actionDefinitionBuilder) {
        // The string given to ActionDestination.variable matches the id of the first parameter
        // below, so a change to one should be made to the other. Neither parameter is marked
        // optional, and neither has a description or a default value.
        actionDefinitionBuilder
                .id("js-validation")
                .name("action.js-validation.name")
                .description("action.js-validation.desc")
                .icon(SilkIconPack.SPELLCHECK)
                .category(Categories.CLIENT)
                .destination(ActionDestination.variable("variable"))
                .parameter()
                .id("variable")
                .name("action.js-validation.param.variable.name")
                .type(Types.VARIABLE)
                .create()
                .parameter()
                .id("message")
                .name("action.js-validation.param.message.name")
                .type(Types.STRING)
                .create();
    }
}
