/*
 * Declares a form action whose label says it fetches the client computer's name, with the script
 * named in the class annotation bound to it. Its single parameter chooses the variable that
 * receives the result.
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
 *
 * Definicja akcji która zwraca nazwę komputera klienta
 */
@Actions
@ActionsScript({"actions/client-name.js"})
public class GetClientName {

    @Define
    public void action(ActionDefinitionBuilder actionDefinitionBuilder) {
        // The only destination is form(), so this action cannot be placed as a button. The
        // VARIABLE-typed parameter is required, since it is never marked optional.
        actionDefinitionBuilder.
                id("twinings-client-name-action").
                name("Akcja pobiera nazwę komputera klienta").
                description("Akcja pobiera nazwę komputera klienta").
                icon(SilkIconPack.COMPUTER).
                category(Categories.CLIENT).
                destination(ActionDestination.form()).
                parameter().id("variable").name("Zmienna do której zostanie zapisana nazwa komputera").type(Types.VARIABLE).create();

    }
}
