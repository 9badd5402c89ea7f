/*
 * Form action "twinings-attach-document" (AttachDocumentsFromDisk), on a button or the form: lets
 * the user pick files from disk and a document class, adds them to the archive and the process,
 * then calls the callback and, when asked, reloads the form.
 */
function twiningsAttachDocument(form, params) {
    var classes = params.documentClassIdList.length ? params.documentClassIdList : params.documentClassNameList;
    form.chooseFiles({
        documentClasses: classes,
        checkRights: params.checkRights,
        showIndexes: params.showIndexes,
        autoSelectFirst: params.autoSelectFirst
    }, function (added) {
        if (params.callback) {
            params.callback(added);
        }
        if (params.refreshAfterAdd) {
            form.reload();
        }
    });
}
