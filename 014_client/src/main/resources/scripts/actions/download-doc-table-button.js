/*
 * Form action "download-doc-table-button-action" (DownloadDocTableButton), a button of a document
 * table: downloads the file that the parameter linkToFile points at.
 */
function downloadDocTableButtonAction(params) {
    window.open(params.linkToFile, '_blank');
}
