/*
 * Form action "estimated-allowance-action" (EstimatedAllowance), bound to a variable set.
 * updatingColumns names three of its columns: days, daily allowance and estimated allowance; the
 * last is set on every row to days x daily allowance, rounded to 2 decimals.
 */
function estimatedAllowanceAction(variableSet, params) {
    var days = params.updatingColumns[0], allowance = params.updatingColumns[1], estimated = params.updatingColumns[2];
    variableSet.rows().forEach(function (row) {
        row[estimated] = Math.round(Number(row[days]) * Number(row[allowance]) * 100) / 100;
    });
}
