/*
 * Form action "fill-in-summary-table-action" (FillInSummaryTable), bound to a variable set: sums
 * the lines of the summary table (with those of the PZ table when summaringWithPZ) into the
 * updating variables, column by column.
 */
function fillInSummaryTableAction(variableSet, params, form) {
    var tables = [form.variableSet(params.summaringTableId)];
    if (params.summaringWithPZ && params.pzTableId) {
        tables.push(form.variableSet(params.pzTableId));
    }
    (params.updatingColumns || []).forEach(function (column, i) {
        var sum = 0;
        tables.forEach(function (table) {
            table.rows().forEach(function (row) {
                sum += Number(row[column]) || 0;
            });
        });
        form.setValue(params.updatingVariables[i], Math.round(sum * 100) / 100);
    });
}
