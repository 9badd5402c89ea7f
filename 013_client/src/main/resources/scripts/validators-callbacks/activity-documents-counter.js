/*
 * Callback of the validator "activity-document-count-validator", called with the most documents of
 * the class allowed when the task has more: tells the user and keeps the form from being accepted.
 */
function activityDocumentsCounterCallback(maxAmount) {
    window.alert('Too many documents of this class: at most ' + maxAmount + ' allowed.');
    return false;
}
