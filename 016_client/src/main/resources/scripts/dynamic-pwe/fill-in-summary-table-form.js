/*
 * Form of the action "fill-in-summary-table-action": where its parameters are set up, the PZ
 * table is asked for only when summing with PZ lines.
 */
function fillInSummaryTableForm(form) {
    form.field('pzTableId').setVisible(form.getValue('summaringWithPZ') === true);
    form.field('summaringWithPZ').onChange(function (value) {
        form.field('pzTableId').setVisible(value === true);
    });
}
