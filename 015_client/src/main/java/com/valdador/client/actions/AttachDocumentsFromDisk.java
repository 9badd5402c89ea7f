/*
 * Declares a client-category action that attaches files from the client's disk. The Java side only
 * builds the definition, and the script named in the class annotation is bound to it. The action
 * can be placed both as a button and on a form. Its options are three boolean switches, two
 * string-array lists of document classes, a refresh flag and a callback.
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
 * <p/>
 * Klasa dodaje akcję do dodawania plików z dysku klienta
 *
 */
@Actions
@ActionsScript("actions/attach-documents.js")
public class AttachDocumentsFromDisk {

    /**
     * The framework calls this method with a fresh builder, and the method defines the action
     * through one fluent chain.
     */
    @Define
    public void action(ActionDefinitionBuilder action) {
        // Each parameter() opens a nested parameter definition that create() closes, which returns
        // to the action builder so the next parameter() can chain. The four boolean flags carry
        // explicit defaults, and the two document-class lists have none. The function-typed
        // callback is the only parameter marked optional.
        action.id("twinings-attach-document")
                .name("action.attach-document.name")
                .description("action.attach-document.desc")
                .icon(SilkIconPack.ATTACH)
                .category(Categories.CLIENT)
                .destination(ActionDestination.button(), ActionDestination.form())
                .parameter()
                .id("showIndexes")
                .name("action.attach-document.show-indexes.name")
                .description("action.attach-document.show-indexes.desc")
                .defaultValue(false)
                .type(Types.BOOLEAN)
                .create()
                .parameter()
                .id("checkRights")
                .name("action.attach-document.check-rights.name")
                .description("action.attach-document.check-rights.desc")
                .defaultValue(true)
                .type(Types.BOOLEAN)
                .create()
                .parameter()
                .id("autoSelectFirst")
                .name("action.attach-document.autoselect-first.name")
                .description("action.attach-document.autoselect-first.desc")
                .defaultValue(true)
                .type(Types.BOOLEAN)
                .create()
                .parameter()
                .id("documentClassIdList")
                .name("action.attach-document.docclass-ids.name")
                .description("action.attach-document.docclass-ids.desc")
                .type(Types.STRING_ARRAY)
                .create()
                .parameter()
                .id("documentClassNameList")
                .name("action.attach-document.docclass-names.name")
                .description("action.attach-document.docclass-names.desc")
                .type(Types.STRING_ARRAY)
                .create()
                .parameter()
                .id("refreshAfterAdd")
                .name("action.attach-document.refresh-after-add.name")
                .description("action.attach-document.refresh-after-add.desc")
                .defaultValue(false)
                .type(Types.BOOLEAN)
                .create()
                .parameter()
                .id("callback")
                .optional()
                .name("action.attach-document.callback.name")
                .description("action.attach-document.callback.desc")
                .type(Types.FUNCTION)
                .optional()
                .create();
    }

}
