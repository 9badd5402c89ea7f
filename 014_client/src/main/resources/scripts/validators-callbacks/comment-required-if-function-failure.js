/*
 * Callback of the validator "comment-required-if-function-failure-validator", called with the
 * title when the function returned false: asks for a comment under that title; without one the
 * form is not accepted.
 */
function commentRequiredIfFunctionFailureCallback(title, form) {
    var comment = window.prompt(title, '');
    if (comment === null || comment.trim() === '') {
        return false;
    }
    form.addComment(comment);
    return true;
}
