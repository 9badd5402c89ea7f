/*
 * Form action "agreements-table-get-header-parameters-action" (HeaderParameters), bound to a
 * variable set: fills its rows with the header parameters of the agreement (GET
 * header/parameters/getHeaderParams): the parameter, the document variable and the variable type
 * go to the columns that param-column, doc-var-column and var-type name.
 */
function agreementsTableGetHeaderParametersAction(variableSet, params) {
    return fetch('header/parameters/getHeaderParams?agreementId=' + encodeURIComponent(params['agreement-id']))
        .then(function (response) { return response.json(); })
        .then(function (parameters) {
            variableSet.clear();
            parameters.forEach(function (parameter) {
                var row = {};
                row[params['param-column']] = parameter.parameter;
                row[params['doc-var-column']] = parameter.documentVarId;
                row[params['var-type']] = parameter.varType;
                variableSet.addRow(row);
            });
        });
}
