/*
 * Callback of the validator "signed-agreement-button-validator", called when the form is valid with
 * the window's TITLE, MESSAGE, BUTTON_OK and BUTTTON_CANCEL texts and the ID of the button pressed:
 * the form is accepted only when the user confirms.
 */
function signedAgreementButtonCallback(windowData, form) {
    return window.confirm(windowData.TITLE + '\n\n' + windowData.MESSAGE + '\n\n[' + windowData.BUTTON_OK + '] / [' + windowData.BUTTTON_CANCEL + ']');
}
