/*
 * Callback of the validator "check-if-payment-was-holded-validator", called when the payment was
 * not held at the previous step: the form is accepted only when the user confirms the release.
 */
function checkIfPaymentWasHoldedCallback(form) {
    return window.confirm('The payment was not held. Release it?');
}
