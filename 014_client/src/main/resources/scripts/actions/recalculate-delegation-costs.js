/*
 * Form action "recalculate-delegation-costs-action" (RecalculateDelegationCosts), bound to the
 * delegation's cost lines (a variable set). Each column that updatingColumns names is set to the
 * sum of the column of the same name in the allowance calculations table
 * (allowanceCalculationsTableId), rounded to 2 decimals.
 */
function recalculateDelegationCostsAction(variableSet, params, form) {
    var calculations = form.variableSet(params.allowanceCalculationsTableId).rows();
    params.updatingColumns.forEach(function (column) {
        var sum = calculations.reduce(function (total, row) { return total + Number(row[column] || 0); }, 0);
        variableSet.rows().forEach(function (row) { row[column] = Math.round(sum * 100) / 100; });
    });
}
