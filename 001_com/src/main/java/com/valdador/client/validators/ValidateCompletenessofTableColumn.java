/*
 * Checks that every row of one dynamic-table column is filled and names the rows that are not. The
 * first parameter's value is the column itself, with cells separated by ";", and the second is the
 * alert text.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

@CustomValidator(description = "Walidacja wypełnienia wszystkich wierszy w określonej kolumnie tabeli dynamicznej.", parameters = {
		"Wybrana kolumna", "Alert o braku wypełnienia" })
public class ValidateCompletenessofTableColumn implements
		CustomValdadorFormValidator {
	Logger log = LoggerFactory
			.getLogger(ValidateCompletenessofTableColumn.class);

	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors,
			CustomParameter... parameters) {
		String column = parameters[0].getValue();
		// With limit -1 trailing empties are kept, so "x;;y;" yields four rows and an empty value
		// yields one blank row.
		String[] rows = column.split(";", -1);
		List<Integer> faultyRows = new ArrayList<>();
		log.debug("*** Sprawdzana kolumna {}", parameters[0].getId());
		log.debug("Zawiera {} wierszy", rows.length);
		for (int i = 0; i < rows.length; i++) {
			if (!StringUtils.hasText(rows[i])) {
				// Row numbers are 1-based; for "x;;y;" rows 2 and 4 are recorded.
				faultyRows.add(i + 1);
			}
		}
		if (faultyRows != null && faultyRows.size() > 0) {
			throwAlert(faultyRows, errors, parameters[1].getValue());
		}
	}

	private void throwAlert(List<Integer> faultyRows, ValidationErrors errors,
			String alert) {
		StringBuilder sb = new StringBuilder();
		for (Integer row : faultyRows) {
			sb.append(row).append(" ");
		}
		// Every "@rows" in the alert is replaced by the row numbers joined with spaces, here "2
		// 4".
		errors.addGlobalError(alert.replace("@rows", sb.toString().trim()));
	}
}
