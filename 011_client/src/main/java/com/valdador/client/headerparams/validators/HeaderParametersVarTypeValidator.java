/*
 * Registers a form validator that checks a column of values against a column of variable types.
 * definition declares the validator's id, its name and description message keys, its category and
 * its two parameters of type VARIABLE. validate receives the two variables named after those
 * parameter ids, plus an error collector and a translator. It checks both variables, reads them as
 * string arrays and passes the pairing to VariableTypesValidation.checkValuesByVarType, which
 * receives the error collector.
 */
package com.valdador.client.headerparams.validators;

import com.valdador.client.common.Categories;
import com.valdador.client.tools.VariableTypesValidation;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;
import com.valdador.pwfl.workflow.variable.Variable;

@Validator
public class HeaderParametersVarTypeValidator {

	/**
	 * Define validator
	 */
	@Define
	public void definition(ValidatorDefinitionBuilder builder) {
		builder.id("header-parameters-var-type-validator").name("validator.header-parameters-var-type.name")
				.description("validator.header-parameters-var-type.desc")
				.category(Categories.AGREEMENTS)
				.icon(SilkIconPack.SCRIPT_CODE)
				.parameter()// 1
				.id("variableTypeParameterColumn")
				.name("header-parameters-var-type.variable-type-parameter-column.name")
				.description("header-parameters-var-typet.variable-type-parameter-column.desc").type(Types.VARIABLE).create()
				.parameter()// 2
				.id("valueParameterColumn")
				.name("header-parameters-var-type.value-parameter-column.name")
				.description("header-parameters-var-type.value-parameter-column.desc").type(Types.VARIABLE).create();

	}

	/**
	 * Validator method
	 */
	public void validate(
			  @Param Variable variableTypeParameterColumn,
			  @Param Variable valueParameterColumn,
			  ValidationErrors errors, Translator translator
	) {
		// Both parameter checks receive the translated validator name and String[].class as the
		// expected type, and the casts below need each variable's value to be a String[].
		String componentName = translator.getMessage("validator.header-parameters-var-type.name");
		VariableTypesValidation.checkColumnComponentParam(variableTypeParameterColumn, componentName, translator, String[].class);
		VariableTypesValidation.checkColumnComponentParam(valueParameterColumn, componentName, translator, String[].class);
		
		String[] varTypeColumn = (String[]) variableTypeParameterColumn.getValue();
		String[] valueColumn = (String[]) valueParameterColumn.getValue();
		
		// Validation errors are recorded against the value column's variable id, not the type
		// column's.
		String varIdForValidationErrors = valueParameterColumn.getId();
		VariableTypesValidation.checkValuesByVarType(varIdForValidationErrors, valueColumn, varTypeColumn, translator, errors);
	}
}
