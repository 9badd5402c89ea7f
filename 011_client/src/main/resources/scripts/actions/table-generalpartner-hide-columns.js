/*
 * Form action "hide-generalpartner-table-columns-action" (GeneralPartnerTableHideColumns), bound
 * to a variable set (the general partner table): hides the columns that the legal form legal-form-id names (GET
 * generalpartner/table/columns/hide/getColumnsByLegalForm) and shows the others.
 */
function hideGeneralPartnerTableColumnsAction(variableSet, params) {
    return fetch('generalpartner/table/columns/hide/getColumnsByLegalForm?id=' + encodeURIComponent(params['legal-form-id']))
        .then(function (response) { return response.json(); })
        .then(function (hidden) {
            variableSet.columns().forEach(function (column) {
                variableSet.setColumnHidden(column, (hidden || []).indexOf(column) >= 0);
            });
        });
}
