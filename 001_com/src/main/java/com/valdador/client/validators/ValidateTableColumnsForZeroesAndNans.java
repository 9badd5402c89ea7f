/*
 * For each space-separated column id, splits that column's semicolon-separated values. It marks
 * every empty, whitespace-only, "NaN" (any case) or exactly "0" cell as a field error on the given
 * table and row. Only a cell found while errors is still empty gets the alert text; later cells
 * get an empty message, so the alert appears once.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Validation for empty, zero or NaN fields in specific columns of the dynamic table
 */
@CustomValidator(description = "Walidator sprawdzający czy w określonych kolumnach tabeli dynamicznej nie występują puste wartości, zera i NaNy.", parameters = {
		"Kolumny oddzielone spacją", "Alert", "id tabeli" })
public class ValidateTableColumnsForZeroesAndNans implements CustomValdadorFormValidator {

	private static final Logger log = LoggerFactory.getLogger(ValidateTableColumnsForZeroesAndNans.class);

	@Override
	public void validate(CustomActivityForm caf, ValidationErrors errors, CustomParameter... parameters) {
		final Map<String, String> variables = caf.getVariables();
		final String[] columns = parameters[0].getValue().split(" ");
		final String alert = parameters[1].getValue();
		final String tableId = parameters[2].getValue();

		for (String column : columns) {
			log.debug("Sprawdzana kolumna: {}", column);
			// Limit -1 keeps trailing empty cells, so "5;;" yields three cells and two are
			// flagged. Every listed column id must be present in the form variables.
			String[] columnValues = variables.get(column).split(";", -1);

			for (int i = 0; i < columnValues.length; i++) {
				log.debug("Sprawdzana wartosc: {}", columnValues[i]);
				// Only the literal "0" counts as zero; "0.0" or "00" pass.
				if (!StringUtils.hasText(columnValues[i]) || columnValues[i].equalsIgnoreCase("NaN") || columnValues[i].equals("0")) {
					// hasErrors also sees errors added before this validator ran, so the alert may
					// be suppressed entirely.
					if (!errors.hasErrors()) {
						errors.addVariableSetFieldError(tableId, i, column, alert);
					} else {
						errors.addVariableSetFieldError(tableId, i, column, "");
					}
				}
			}
		}
	}
}
