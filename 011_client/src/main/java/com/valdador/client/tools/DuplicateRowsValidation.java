/*
 * Reports, for each chosen array variable, every row whose value already appeared earlier in the
 * same column, then adds the shared check-form error if any errors exist. validate first rejects
 * any non-array variable with an exception. It then turns each column's value into strings through
 * VariableTypesValidation.convertToStringArray and tracks the values seen in a per-column set.
 * Rows are compared only within one column, never across columns.
 */
package com.valdador.client.tools;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.HashSet;
import java.util.Set;

/**
 * Tool to check each of the given tables (columns) for duplicate values
 * in its rows. </br>
 *
 * Parameter: "columnsToCheck" - ids variables, into which we will check
 * the duplication of the values. </br>
 */
@Validator
public class DuplicateRowsValidation {

    /**
     * Registers the validator with the builder: its id, translated name and description keys,
     * category, icon and one parameter, columnsToCheck, of variable-array type.
     */
    @Define
    public void definition(ValidatorDefinitionBuilder builder) {
        builder.id("duplicate-row-validator")
                .name("validator.duplicate-row.name")
                .description("validator.duplicate-row.desc")
                .category(new Category[]{Categories.AGREEMENTS})
                .icon(SilkIconPack.CONTROL_REPEAT_BLUE)
                .parameter()
                .id("columnsToCheck")
                .name("validator.duplicate-row.columnsToCheck.name")
                .type(Types.VARIABLE_ARRAY)
                .create()
        ;
    }

    /**
     * All columns are checked before any row is read, so a non-array variable aborts the call by
     * exception and no row errors are added.
     */
    public void validate(@Param Variable[] columnsToCheck, ValidationErrors errors, Translator translator) {
        checkIsColumnVariable(columnsToCheck, translator);

        for (Variable columnVariable : columnsToCheck) {
            // A fresh set for each column keeps duplicates local to that column.
            Set<String> columnValuesSet = new HashSet<>();
            // String.valueOf turns null cells into "null", so two null cells count as duplicates;
            // Double cells compare by their string form, so 1.0 and 1.00 match.
            String[] columnValues = VariableTypesValidation.convertToStringArray((Object[])columnVariable.getValue());

            for (int i = 0; i < columnValues.length; i++) {
                String rowValue = columnValues[i];

                // Set.add returns false for a value already seen, so the first occurrence passes
                // and each later one is flagged at its own row, e.g. a,b,a,a flags rows 2 and 3;
                // matching is case-sensitive.
                if (!columnValuesSet.add(rowValue))
                    errors.add(translator.getMessage("validator.duplicate-row.duplicate-value-in-column.error", rowValue),
                            columnVariable.getId(), i);
            }
        }

        // Runs even when no duplicate was found; it then adds the general message only if errors
        // already held entries from elsewhere.
        VariableTypesValidation.addCheckFormError(errors, translator);
    }

    /**
     * Throws IllegalArgumentException at the first variable that is not an array, naming that
     * variable and the translated validator name.
     */
    private void checkIsColumnVariable(Variable[] columnsToCheck, Translator translator) {
        String componentName = translator.getMessage("validator.duplicate-row.name");

        for (Variable variable : columnsToCheck) {
            if (! variable.isArray()) {
                throw new IllegalArgumentException(
                        translator.getMessage("validator.duplicate-row.incorrect-column-param.error", variable.getId(), componentName) );
            }
        }
    }
}
