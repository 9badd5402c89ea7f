/*
 * Declares a button action that, according to its class comment, prints a ZPL barcode and accepts
 * the task. The Java side only describes the action, and the script named in the class annotation
 * is bound to it.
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
 * Definicja akcji przycisku drukującej kod kreskowy (ZPL) i akceptującej
 * zadanie
 * 
 */
@Actions
@ActionsScript("actions/print-barcode-and-accept.js")
public class PrintBarcodeAndAccept {

    @Define
    public void action(ActionDefinitionBuilder actionDefinitionBuilder) {
        // Unlike the other button actions in this package, the destination here passes the
        // argument "button". The ZPL text is a required string. The printer is the only optional
        // parameter, so the definition is valid without it.
        actionDefinitionBuilder
                .id("print-barcode-and-accept")
                .name("action.print-barcode-and-accept.name")
                .description("action.print-barcode-and-accept.desc")
                .icon(SilkIconPack.PRINTER_ADD)
                .category(Categories.CLIENT)
                .destination(ActionDestination.button("button"))
                .parameter()
                .id("zpl-to-print")
                .name("action.print-barcode-and-accept.param.zpl-to-print.name")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("printer")
                .name("action.print-barcode-and-accept.param.printer.name")
                .type(Types.STRING)
                .optional()
                .create();
    }
}
