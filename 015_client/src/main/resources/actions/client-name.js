/*
 * Form action "twinings-client-name-action" (GetClientName): writes the name of the user's
 * computer into the variable.
 */
function twiningsClientNameAction(form, params) {
    form.setValue(params.variable, window.location.hostname);
}
