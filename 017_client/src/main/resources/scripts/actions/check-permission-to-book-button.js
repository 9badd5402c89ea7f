/*
 * Form action "check-permission-to-book-button-action" (CheckPermissionToBookButton), bound to the
 * form: asks the controller /controller/CheckPermissionToBook whether the current user holds the
 * role roleId in the process's definition, and hides the button buttonId unless the answer is TRUE.
 */
function checkPermissionToBookButtonAction(form, params) {
    var request = new XMLHttpRequest();
    request.open('GET', 'controller/CheckPermissionToBook?userId=' + encodeURIComponent(form.userId)
        + '&processId=' + encodeURIComponent(form.processId) + '&roleId=' + encodeURIComponent(params.roleId), false);
    request.send();
    form.button(params.buttonId).setVisible(request.responseText === 'TRUE');
}
