/*
 * Checks, for every table configured for an agreement, that each column entry names a process
 * variable and that the variable's values fit the column's declared type. validate loads the
 * tables through TableParametersService, walks each table's column list and hands every column to
 * validateColumnValuesByVarType, which looks the column id up among the activity's variables.
 * Problems go into ValidationErrors as translated messages; the value checks themselves are
 * delegated to VariableTypesValidation.
 */
package com.valdador.client.tableparams.validators;

import com.valdador.client.common.Categories;
import com.valdador.client.tableparams.model.ColumnParametersModel;
import com.valdador.client.tableparams.model.TableParametersModel;
import com.valdador.client.tableparams.service.TableParametersService;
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

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@Validator
public class TableParametersVarTypeValidator {
	
	@Autowired
	private TableParametersService tps;
	
	/**
	 * Declares a single VARIABLE-typed parameter, agreementId, which validate receives as a
	 * String.
	 */
	@Define
	public void definition(ValidatorDefinitionBuilder builder) {
		builder.id("table-columns-parameters-var-type-validator")
				.name("validator.table-columns-parameters-var-type.name")
				.description("validator.table-columns-parameters-var-type.desc")
				.category(Categories.AGREEMENTS)
				.icon(SilkIconPack.SCRIPT_CODE_RED)
				.parameter()
					.id("agreementId")
					.name("validator.table-columns-parameters-var-type.agreement-id.name")
					.description("validator.table-columns-parameters-var-type.agreement-id.desc")
					.type(Types.VARIABLE)
				.create();
	}
	
	public void validate(@Param String agreementId, ValidationErrors errors,
			ActivityContextMap activityContextMap, Translator translator) {
		Map<String, Variable> context = activityContextMap.getVariables();
		
		// getByAgreementId returns null when no table matches, so the null check below is what
		// lets an agreement without tables pass silently.
		List<TableParametersModel> agreementsTables = tps.getByAgreementId(agreementId);
		if(agreementsTables != null) {
			for(TableParametersModel tableParameters : agreementsTables) {
				List<ColumnParametersModel> columns = tableParameters.getColumnParameters();
				// Every column is checked even after earlier ones fail, so one run can report
				// several errors.
				for(ColumnParametersModel column : columns) {
					validateColumnValuesByVarType(column, context, errors, translator);
				}
			}
		}
	}

	private void validateColumnValuesByVarType(ColumnParametersModel column, 
			Map<String, Variable> context, ValidationErrors errors, Translator translator) {
		// check if column parameter is a variable from process context and its values match the column's variable type
		
		Set<String> contextVarIds = context.keySet();
		
		// check if variable exist in process context
		if(!contextVarIds.contains(column.getColumnId())) {
			// Message arguments are the row id then the column id; the template must use them in
			// this order, which is the reverse of the next message.
			errors.add(translator.getMessage("validator.table-columns-parameters-var-type.no-var-error.msg", 
					column.getId(), column.getColumnId()));
		}else {
			// check if variable has allowed column java type
			Variable variable = context.get(column.getColumnId());
			if(!VariableTypesValidation.isColumnParam(variable,
					VariableTypesValidation.ALLOWED_COLUMN_JAVA_TYPE)) {
				errors.add(translator.getMessage("validator.table-columns-parameters-var-type.no-column-var-error.msg", 
						column.getColumnId(), column.getId()));
			}else {
				// The cast requires the variable's value to be an object array at this point, else
				// a ClassCastException ends the run.
				String[] columnValues = VariableTypesValidation.convertToStringArray(
						(Object[])variable.getValue());
				// check if column values are convertable to variable type of table parameters
				VariableTypesValidation.checkValuesByVarType(variable.getId(), 
						columnValues, column.getVarType(), translator, errors);
				// Called once per column that reaches this branch, after its values are checked.
				VariableTypesValidation.addCheckFormError(errors, translator);
			}
		}
	}
}
