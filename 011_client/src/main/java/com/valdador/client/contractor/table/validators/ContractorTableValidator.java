/*
 * Form validator that checks the contractor-table columns a legal form marks for validation. The
 * definition registers one variable-typed parameter that holds the legal form id. validate loads
 * that form and matches its semicolon-separated column list against a lowercase-underscore
 * pattern, then hands the split names to validateColumnValues. That method adds an error for each
 * name missing from the activity's variables, each variable that fails the column type check, and
 * each empty cell, so one call can record several errors.
 */
package com.valdador.client.contractor.table.validators;

import com.valdador.client.common.Categories;
import com.valdador.client.datachoosers.models.LegalFormModel;
import com.valdador.client.datachoosers.services.LegalFormService;
import com.valdador.client.tools.VariableTypesValidation;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Validator
public class ContractorTableValidator {

    @Autowired
    private LegalFormService lfs;

    @Define
    public void definition(ValidatorDefinitionBuilder builder) {
        builder.id("contractor-table-req-column-validator").name("validator.contractor-table-column.name")
            .description("validator.contractor-table-column.desc")
            .category(Categories.AGREEMENTS)
            .icon(SilkIconPack.SCRIPT_CODE_RED)
            .parameter()
                .id("legalFormId")
                .name("validator.contractor-table-column.legal-form-id.name")
                .description("validator.contractor-table-column.legal-form-id.desc")
                .type(Types.VARIABLE)
            .create();
    }

    public void validate(@Param String legalFormId, ValidationErrors errors,
        ActivityContextMap activityContextMap, Translator translator) {

        // The parameter must parse as a long and name an existing legal form; otherwise one error is
        // added and no column is checked.
        LegalFormModel legalForm;
        try {
            // Long.parseLong also throws NumberFormatException for a null parameter, so a missing
            // id lands in the same error branch as an unknown one.
            legalForm = lfs.getById(Long.parseLong(legalFormId));
        } catch (NumberFormatException e) {
            legalForm = null;
        }
        if (legalForm == null) {
            errors.add(translator.getMessage("validator.contractor-table-column.column-error.msg",
                new Object[] {legalFormId}));
            return;
        }
        String columnVariableNames = legalForm.getColumnsValidateInContractorTable();
        Map<String, Variable> context = activityContextMap.getVariables();
        Set<String> columnsVariablesSet = new HashSet<>();
        // A blank column list means nothing to validate, so the method ends without adding any
        // error.
        if (!StringUtils.isBlank(columnVariableNames)) {
            Pattern pattern = Pattern.compile("([a-z_]+)(;[a-z_]+)*");
            Matcher matcher = pattern.matcher(columnVariableNames);
            if (matcher.matches()) {
                String[] columnsArray = StringUtils.split(columnVariableNames, ";");
                columnsVariablesSet.addAll(Arrays.asList(columnsArray));
                validateColumnValues(legalFormId, columnsVariablesSet, context, errors, translator);
            } else {
                // A list such as "nip;;pesel" or "Nip" fails the pattern and yields one error
                // naming the legal form id, with no column checked.
                errors.add(translator.getMessage("validator.contractor-table-column.column-error.msg", 
                    new Object[] {legalFormId}));
            }
        }
    }

    private void validateColumnValues(String legalFormId, Set<String> columnsVariablesSet,
        Map<String, Variable> context, ValidationErrors errors, Translator translator) {
        
        // Each listed name is looked up among the activity's variable ids. A failed check for one
        // name does not stop the loop, so every name is checked.
        Set<String> contextVarIds = context.keySet();
        for (String id : columnsVariablesSet) {
            if (!contextVarIds.contains(id)) {
                errors.add(translator.getMessage("validator.contractor-table-column.no-var-error.msg",
                    new Object[] {legalFormId, id}));
            } else {
            Variable variable = context.get(id);
            // The value is cast to Object[] below only after this check on the allowed column Java
            // type passes.
            if (!VariableTypesValidation.isColumnParam(variable, VariableTypesValidation.ALLOWED_COLUMN_JAVA_TYPE)) {
                errors.add(translator.getMessage("validator.contractor-table-column.no-column-var-error.msg",
                    new Object[] {id, legalFormId}));
            } else {
                String[] columnValues = VariableTypesValidation.convertToStringArray((Object[]) variable.getValue());
                for (int i = 0; i < columnValues.length; i++) {
                    String value = columnValues[i];
                    // Both null and empty strings count as empty. The error carries the variable
                    // id and the zero-based row index, so a column [a, "", b] gives one error at
                    // index 1.
                    if (StringUtils.isEmpty(value)) {
                        errors.add(translator.getMessage("validator.contractor-table-column.empty-column-value-error.msg"),
                            variable.getId(), i);
                    }
                }
                // Called once for each column that passes the type check, after its cells are
                // scanned.
                VariableTypesValidation.addCheckFormError(errors, translator);
            }
            }
        }
    }
}
