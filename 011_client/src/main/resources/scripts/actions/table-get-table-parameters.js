/*
 * Form action "agreements-table-get-table-parameters-action" (TableParameters), bound to a variable
 * set: asks for the agreement's parameters of this table (GET tables/parameters/getTableParams) and,
 * when there are any, sets the table's header and the headers of its columns.
 */
function agreementsTableGetTableParametersAction(variableSet, params) {
    return fetch('tables/parameters/getTableParams?agreementId=' + encodeURIComponent(params['agreement-id'])
            + '&gridId=' + encodeURIComponent(variableSet.id))
        .then(function (response) { return response.json(); })
        .then(function (table) {
            if (table.anyResult) {
                variableSet.setTitle(table.tableHeaderName);
                table.columnParametersList.forEach(function (column) {
                    variableSet.setColumnHeader(column.columnId, column.parameter);
                });
            }
        });
}
