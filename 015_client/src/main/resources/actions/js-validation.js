/*
 * Form action "js-validation" (JSValidation), bound to the variable's field: the form is not
 * accepted while the variable is empty; the message says why.
 */
function jsValidation(form, params) {
    form.addAcceptCheck(function () {
        var value = form.getValue(params.variable);
        if (value === null || value === undefined || String(value).trim() === '') {
            window.alert(params.message);
            return false;
        }
        return true;
    });
}
