/*
 * Form action "hide-contractor-table-columns-action" (ContractorTableHideColumns), bound to a
 * variable set (the contractor table): hides the columns that the legal form legal-form-id names (GET
 * contractor/table/columns/hide/getColumnsByLegalForm) and shows the others.
 */
function hideContractorTableColumnsAction(variableSet, params) {
    return fetch('contractor/table/columns/hide/getColumnsByLegalForm?id=' + encodeURIComponent(params['legal-form-id']))
        .then(function (response) { return response.json(); })
        .then(function (hidden) {
            variableSet.columns().forEach(function (column) {
                variableSet.setColumnHidden(column, (hidden || []).indexOf(column) >= 0);
            });
        });
}
