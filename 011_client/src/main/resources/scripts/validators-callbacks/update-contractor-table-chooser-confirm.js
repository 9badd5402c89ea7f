/*
 * Callback of the validator "update-contractor-table-chooser-validator", called with the id of the
 * form's yes/no variable when the form is valid: asks whether the table's changes go to the
 * contractors and sets the variable to the answer; the form is then accepted.
 */
function updateContractorTableChooserCallback(saveContractorsId, form) {
    form.setValue(saveContractorsId, window.confirm('Save the changes to the contractors?'));
    return true;
}
