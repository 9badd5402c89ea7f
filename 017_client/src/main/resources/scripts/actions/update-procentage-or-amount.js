/*
 * Form action "update-procentage-or-amount" (UpdateProcentageOrAmountColumn), bound to a variable
 * set: on each row, a percentage given fills the amount (invoiceAmount x percentage / 100), else an
 * amount given fills the percentage (amount / invoiceAmount x 100), both rounded to 2 decimals.
 */
function updateProcentageOrAmount(variableSet, params) {
    var percentColumn = params.procentageColumn[0], amountColumn = params.amountColumn[0], total = Number(params.invoiceAmount);
    variableSet.rows().forEach(function (row) {
        if (row[percentColumn] !== '' && row[percentColumn] != null) {
            row[amountColumn] = Math.round(total * Number(row[percentColumn])) / 100;
        } else if (row[amountColumn] !== '' && row[amountColumn] != null && total !== 0) {
            row[percentColumn] = Math.round(Number(row[amountColumn]) / total * 10000) / 100;
        }
    });
}
