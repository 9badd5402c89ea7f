/*
 * Defines a form validator that checks the general partner table columns a legal form requires.
 * validate resolves the legal form from its numeric id and reads the form's semicolon-separated
 * list of column variable names. If the list is well formed, it passes the names to
 * validateColumnValues. That method looks each name up among the activity's variables, checks that
 * the variable is a column of the allowed type and requires every cell to be filled. Each problem
 * is reported as a translated error.
 */
package com.valdador.client.generalpartner.table.validators;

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
public class GeneralPartnerTableValidator {

	@Autowired
	private LegalFormService lfs;


	@Define
	public void definition(ValidatorDefinitionBuilder builder) {
		builder.id("generalpartner-table-req-column-validator").name("validator.generalpartner-table-column.name")
				.description("validator.generalpartner-table-column.desc").category(Categories.AGREEMENTS)
				.icon(SilkIconPack.SCRIPT_CODE_RED)
				.parameter()
				.id("legalFormId")
				.name("validator.generalpartner-table-column.legal-form-id.name")
				.description("validator.generalpartner-table-column.legal-form-id.desc")
				.type(Types.VARIABLE).create();
	}

	/**
	 * legalFormId must be numeric and name an existing legal form; otherwise one error is added
	 * and no column is checked.
	 */
	public void validate(@Param String legalFormId, ValidationErrors errors, ActivityContextMap activityContextMap, Translator translator) {

		Long identifier;
		try {
			// Long.parseLong throws NumberFormatException for null as well as for non-numeric
			// text, so a missing id also ends in the error below.
			identifier = Long.parseLong(legalFormId);
		} catch (NumberFormatException e) {
			errors.add(translator.getMessage("validator.generalpartner-table-column.column-error.msg", legalFormId));
			return;
		}
		LegalFormModel legalForm = lfs.getById(identifier);
		if (legalForm == null) {
			errors.add(translator.getMessage("validator.generalpartner-table-column.column-error.msg", legalFormId));
			return;
		}
		String columnVariableNames = legalForm.getColumnsValidateInGeneralPartnerTable();

		Map<String, Variable> context = activityContextMap.getVariables();

		// zawiera nazwy kolumn do walidacji
		Set<String> columnsVariablesSet = new HashSet<>();

		// A legal form with no column list needs no columns checked, so no error is added.
		if (StringUtils.isBlank(columnVariableNames)) {
			return;
		}

		// Uses the same format as the hide-columns list: lowercase letters and underscores
		// separated by single semicolons. "nip;pesel" gives {"nip", "pesel"}. Anything else, such
		// as a space, adds one error and skips all column checks.
		Pattern pattern = Pattern.compile("([a-z_]+)(;[a-z_]+)*");
		Matcher matcher = pattern.matcher(columnVariableNames);

		if (matcher.matches()) {
			String[] columnsArray = StringUtils.split(columnVariableNames, ";");
			columnsVariablesSet.addAll(Arrays.asList(columnsArray));
		} else {
			errors.add(translator.getMessage("validator.generalpartner-table-column.column-error.msg", legalFormId));
			return;
		}

		validateColumnValues(legalFormId, columnsVariablesSet, context, errors, translator);

	}

	/**
	 * For each column name, a missing variable or one that is not a column of the allowed type
	 * adds an error and moves on to the next name; otherwise every cell is checked. The names come
	 * from a HashSet, so the errors come out in no fixed order.
	 */
	private void validateColumnValues(String legalFormId, Set<String> columnsVariablesSet,
									  Map<String, Variable> context, ValidationErrors errors,
									  Translator translator) {

		Set<String> contextVarIds = context.keySet();

		for (String id : columnsVariablesSet) {
			if (!contextVarIds.contains(id)) {
				errors.add(translator.getMessage("validator.generalpartner-table-column.no-var-error.msg", legalFormId, id));
				continue;
			}

			Variable variable = context.get(id);

			// sprawdzenie czy zmienna jest odpowiednim typem kolumny
			if (!VariableTypesValidation.isColumnParam(variable, VariableTypesValidation.ALLOWED_COLUMN_JAVA_TYPE)) {
				errors.add(
						translator.getMessage("validator.generalpartner-table-column.no-column-var-error.msg", id, legalFormId));
				continue;
			}

			// sprawdzenie czy kolumna ma uzupełnione wartości
			String[] columnValues = VariableTypesValidation.convertToStringArray((Object[]) variable.getValue());
			for (int i = 0; i < columnValues.length; i++) {
				String value = columnValues[i];
				// isEmpty rather than isBlank is used, so a cell holding only spaces passes. Each
				// empty cell adds its own error with the variable id and the zero-based row index;
				// e.g. the column ["x", ""] adds one error for row 1.
				if (StringUtils.isEmpty(value)) {
					errors.add(
							translator.getMessage("validator.generalpartner-table-column.empty-column-value-error.msg"),
							variable.getId(), i);
				}
			}

			// Called once for each column that passed the type check, after its cells are checked,
			// whether or not any cell was empty.
			VariableTypesValidation.addCheckFormError(errors, translator);
		}

	}

}
