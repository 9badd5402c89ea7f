/*
 * Checks text values against named type labels, and checks component parameter variables against
 * expected Java types. The two checkValuesByVarType overloads walk a value column, pairing each
 * row either with its own type label or with one shared label. Each row goes to
 * checkSingleValueByVarType, which first flags unknown labels via checkVarType and then parses the
 * value according to its label. Row errors carry the variable id and row index, and once any error
 * exists a single general check-form message is appended, detected by comparing translated message
 * text. The parameter checks throw IllegalArgumentException or, in isColumnParam, return false.
 */
package com.valdador.client.tools;

import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.workflow.form.validator.error.ValidationError;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;
import com.valdador.pwfl.workflow.variable.Variable;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class VariableTypesValidation {
    /**
     * Array classes that can be passed as javaTypeClass to the column checks, to accept String or
     * Double columns.
     */
    public static final Object[] ALLOWED_COLUMN_JAVA_TYPE = {String[].class, Double[].class};
    private static final String DOUBLE_TYPE = "Double";
    private static final String STRING_TYPE = "String";
    private static final String INT_TYPE = "Integer";
    private static final String DATE_TYPE = "Date";
    private static final String BOOLEAN_TYPE = "Boolean";
    private static final String FLOAT_TYPE = "Float";
    private static final String PERCENT_TYPE = "%";
    /**
     * Two-digit day and month and a four-digit year, separated by dashes; used both for parsing
     * and in the date error message.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";

    /**
     * Used two variables columns. </br>
     * First is values and second is types of this values. </br>
     * When errors appear, a general check-form error is added as well.
     *
     * @param varIdForValidationErrors - variable id to add error messages to
     */
    public static void checkValuesByVarType(String varIdForValidationErrors, String[] valueColumn,
                                            String[] varTypeColumn,
                                            Translator translator, ValidationErrors errors) {
        // If either column is null, nothing is checked and no error is added.
        if (valueColumn != null && varTypeColumn != null) {
            // Rows are paired by index, so the columns must have equal length; a mismatch throws
            // before any row is checked.
            if (valueColumn.length != varTypeColumn.length)
                throw new IllegalArgumentException(
                        translator.getMessage("variable-type-validation.incorrect-amount-values.error") );

            for (int i = 0; i < valueColumn.length; i++) {
                checkSingleValueByVarType(varIdForValidationErrors, valueColumn[i], varTypeColumn[i], i,
                        translator, errors);
            }

            // Only reached when both columns were present; adds the general message if errors now
            // holds anything, including entries added before this call.
            addCheckFormError(errors, translator);
        }
    }

    /**
     * When errors appeared, cant submit a form, then we add that default message.
     * This form tells about checking stop
     */
    public static void addCheckFormError(ValidationErrors errors, Translator translator) {
        // The general message is added at most once: if an error with the same translated text is
        // already present, nothing is added.
        if (! errors.areEmpty() && ! isCheckFormError(errors, translator))
            errors.add(translator.getMessage("variable-type-validation.check-form.error"));
    }

    /**
     * See the same method where first two parameters is string arrays (type of String[])
     * Only difference is that the type is checked against a single string (this is not a column)
     */
    public static void checkValuesByVarType(String varIdForValidationErrors, String[] valueColumn,
                                            String varType,
                                            Translator translator, ValidationErrors errors) {
        // Skipped when the array is null, empty or holds only blank strings, or when the type
        // label is blank; otherwise every row, blank ones included, is checked against the same
        // label.
        if (! StringUtils.isAllBlank(valueColumn) && ! StringUtils.isBlank(varType)) {
            for (int i = 0; i < valueColumn.length; i++) {
                checkSingleValueByVarType(varIdForValidationErrors, valueColumn[i], varType, i,
                        translator, errors);
            }

            // Same effect as addCheckFormError, written inline.
            if (! errors.areEmpty() && ! isCheckFormError(errors, translator))
                errors.add(translator.getMessage("variable-type-validation.check-form.error"));
        }
    }

    /**
     * summarize checker. checkVarType - only checks the type
     *
     * if error true, then add error message in "ValidationErrors"
     */
    private static void checkSingleValueByVarType(String varId, String value,
                                                 String varType, int index,
                                                 Translator translator, ValidationErrors errors) {
        // Unknown labels get their errors here; none of the branches below matches them, so no
        // format error follows. A String label passes both steps with no check on the value.
        checkVarType(varId, varType, index, translator, errors);

        // Labels match case-insensitively; Boolean accepts only true or false in any case, so TRUE
        // passes and yes fails.
        if (varType.equalsIgnoreCase(BOOLEAN_TYPE)) {
            if (! "true".equalsIgnoreCase(value) && ! "false".equalsIgnoreCase(value)) {
                errors.add(translator.getMessage("variable-type-validation.incorrect-boolean-format.error", varType),
                        varId, index);
            }
        } else if (varType.equalsIgnoreCase(FLOAT_TYPE)) {
            try {
                // Commas become dots before parsing, so 1,5 is read as 1.5.
                Float.parseFloat(value.replaceAll(",", "."));
            } catch (NumberFormatException nfe) {
                errors.add(translator.getMessage("variable-type-validation.incorrect-float-format.error", varType),
                        varId, index);
            }

        } else if (varType.equalsIgnoreCase(INT_TYPE)) {
            try {
                // No comma replacement and no decimals: 12 passes, while 12.0 and 1,5 fail.
                Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                errors.add(translator.getMessage("variable-type-validation.incorrect-int-format.error", varType),
                        varId, index);
            }

        } else if (varType.equalsIgnoreCase(DOUBLE_TYPE)) {
            try {
                // Same comma handling as the Float branch.
                Double.parseDouble(value.replaceAll(",", "."));
            } catch (NumberFormatException nfe) {
                errors.add(translator.getMessage("variable-type-validation.incorrect-double-format.error", varType),
                        varId, index);
            }

        } else if (varType.equalsIgnoreCase(DATE_TYPE)) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                // Strict parsing rejects out-of-range fields such as day 32 or month 13 instead of
                // rolling them over into the next month or year.
                dateFormat.setLenient(false);
                // parse with a ParsePosition returns null on failure instead of throwing, and
                // checking that the index reached the end rejects trailing text after a valid
                // date; both cases become a ParseException so one catch adds the error.
                ParsePosition position = new ParsePosition(0);
                if (dateFormat.parse(value, position) == null || position.getIndex() != value.length())
                    throw new ParseException(value, position.getIndex());
            } catch (ParseException e) {
                errors.add(translator.getMessage("variable-type-validation.incorrect-date-format.error",
                            varType, DATE_FORMAT),
                        varId, index);
            }

        } else if (varType.equalsIgnoreCase(PERCENT_TYPE)) {
            // Digits, then an optional dot or comma followed by more digits, then a percent sign:
            // 50%, 12.5% and 12,5% pass, while 12.%, -5% and 50 fail; matches() requires the whole
            // value to fit.
            Pattern pattern = Pattern.compile("\\d+([\\.,]\\d+)?%");
            Matcher matcher = pattern.matcher(value);

            if (! matcher.matches()) {
                errors.add(translator.getMessage("variable-type-validation.incorrect-procentage-format.error",
                        varType, pattern.pattern()),
                        varId, index);
            }
        }
    }

    private static void checkVarType(String varId, String varType, int index,
                                     Translator translator, ValidationErrors errors) {
        // Known labels are Double, String, Integer, Date, Boolean, Float and %, compared
        // case-insensitively.
        if (! varType.equalsIgnoreCase(DOUBLE_TYPE) && ! varType.equalsIgnoreCase(DOUBLE_TYPE)
                && ! varType.equalsIgnoreCase(STRING_TYPE) && ! varType.equalsIgnoreCase(INT_TYPE)
                && ! varType.equalsIgnoreCase(DATE_TYPE) && ! varType.equalsIgnoreCase(BOOLEAN_TYPE)
                && ! varType.equalsIgnoreCase(FLOAT_TYPE) && ! varType.equalsIgnoreCase(PERCENT_TYPE)) {
            // One bad label yields two errors: a general one naming the label, id, row and the
            // list of valid labels, and one bound to that variable's row.
            errors.add(new ValidationError(translator.getMessage("variable-type-validation.incorrect-variable-type.error",
                        varType, varId, index, getVariabeTypesList())));

            // for variable (column of variable)
            errors.add(translator.getMessage("variable-type-validation.incorrect-variable-type.record.error", varType),
                    varId, index);
        }
    }

    /**
     * Use to received a variable in a component method @Param
     * for other component fields or correct the variable type in a method
     *
     * Not for arrays
     */
    public static void checkFieldComponentParam(Variable variable, String componentName,
                                                Translator translator, Object... javaTypeClass) {
        // Passes if the variable's Java type equals any of the given classes; with no classes
        // given it always throws. Only the type comparison counts here.
        boolean isCorrectType = false;

        for (Object javaType : javaTypeClass) {
            if (variable.getType().javaType().equals(javaType)) {
                isCorrectType = true;
                break;
            }
        }

        if (! isCorrectType)
            throw new IllegalArgumentException(
                    translator.getMessage("variable-type-validation.incorrect-column-param.error",
                            variable.getId(), componentName)
            );
    }

    /**
     * Use to received a variable in a component method @Param
     * for find the variable arrays, and correct the variable type of variable
     */
    public static void checkColumnComponentParam(Variable variable, String componentName,
                                                Translator translator, Object... javaTypeClass) {
        // Requires both that the variable is an array and that its Java type equals one of the
        // given classes, such as String[].class; either failure throws the same translated
        // message.
        if (variable.isArray()) {
            boolean isColumn = false;

            for (Object javaType : javaTypeClass) {
                if (variable.getType().javaType().equals(javaType)) {
                    isColumn = true;
                    break;
                }
            }

            if (! isColumn)
                throw new IllegalArgumentException(
                        translator.getMessage("variable-type-validation.incorrect-column-param.error",
                            variable.getId(), componentName)
                );
        }else {
            throw new IllegalArgumentException(
                    translator.getMessage("variable-type-validation.incorrect-column-param.error",
                            variable.getId(), componentName)
            );
        }
    }

    /**
     * Same as {@link VariableTypesValidation#checkColumnComponentParam(Variable, String, Translator, Object...)}
     * but don't throw error. Just return true or false
     */
    public static boolean isColumnParam(Variable variable, Object... javaTypeClass) {
        // Returns true only when the variable is an array and its Java type equals one of the
        // given classes; nothing is thrown.
        if (variable.isArray()) {
            boolean isColumn = false;

            for (Object javaType : javaTypeClass) {
                if (variable.getType().javaType().equals(javaType)) {
                    isColumn = true;
                    break;
                }
            }

            if (!isColumn)
                return false;
        } else {
            return false;
        }

        return true;
    }

    /**
     * Conversion object array to string array, using String.valueOf for each element.
     * @param array - array, e.g. of types Double[] or String[]
     */
    public static String[] convertToStringArray(Object[] array) {
        List<String> stringList = new ArrayList<>();

        for (Object elem : array) {
            // Each element goes through String.valueOf, so a null element becomes "null" and a
            // Double 2.0 becomes "2.0"; order and length are kept.
            stringList.add(String.valueOf(elem));
        }

        return stringList.stream().toArray(String[]::new);
    }

    //region private methods
    private static List<String> getVariabeTypesList() {
        // Builds a new list on each call; it fills the list of valid labels in the unknown-type
        // message.
        List<String> variableTypesList = new ArrayList<>();
        variableTypesList.add(INT_TYPE);
        variableTypesList.add(FLOAT_TYPE);
        variableTypesList.add(DOUBLE_TYPE);
        variableTypesList.add(STRING_TYPE);
        variableTypesList.add(DATE_TYPE);
        variableTypesList.add(BOOLEAN_TYPE);
        variableTypesList.add(PERCENT_TYPE);

        return variableTypesList;
    }

    /**
     * Check the error is complete form or row error
     */
    private static boolean isCheckFormError(ValidationErrors errors, Translator translator){
        // Compares against freshly translated text, so detection depends on the translator
        // returning the same string each time; the comparison ignores case.
        String msg = translator.getMessage("variable-type-validation.check-form.error");
        List<ValidationError> validationErrors = errors.getErrors();

        for (ValidationError validationError : validationErrors) {
            if (validationError.getMessage().equalsIgnoreCase(msg)) {
                return true;
            }
        }

        return false;
    }
    //endregion
}
