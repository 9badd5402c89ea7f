/*
 * Counts the rows of a dynamic-table column stored as one semicolon-separated string. The message
 * is added as a global error when the count exceeds the allowed size. Failures such as a
 * non-integer limit are only logged.
 */
package com.valdador.client.invoices.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "Sprawdzenie liczby wierszy kolumny tabeli dynamicznej", parameters = {
		"Kolumna tabeli", "Dopuszczalny rozmiar", "Komunikat" })
public class ValidateDynTableColumnSize implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateDynTableColumnSize.class);
	
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		log.info("Validating ValidateDynTableColumnSize");
		try {

			// split without a limit drops trailing empty strings, so "a;b;;" counts as 2 rows,
			// while an empty string still yields one element.
			String[] sColumn = parameters[0].getValue().split(";");
			Integer iMaxSize = Integer.valueOf(parameters[1].getValue());
			String sMessage = parameters[2].getValue();

			// The limit itself is allowed: with limit 3, three rows pass and four fail.
			if (sColumn.length > iMaxSize) {
				errors.addGlobalError(sMessage);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
}
