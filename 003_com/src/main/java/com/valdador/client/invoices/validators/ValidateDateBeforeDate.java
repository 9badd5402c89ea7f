/*
 * Parses two date strings as Joda LocalDate values and adds the message as a global error when the
 * first date falls after the second. Any exception, such as an unreadable date or too few
 * parameters, is only logged, so the form gets no error in that case.
 */
package com.valdador.client.invoices.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;
import org.joda.time.LocalDate;

@CustomValidator(description = "Sprawdza czy pierwsza data nie jest po drugiej dacie", parameters = {
		"Pierwsza data", "Druga data", "Komunikat" })
public class ValidateDateBeforeDate implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateDateBeforeDate.class);

	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		log.info("Validating ValidateDateBeforeDate");
		try {

			String sFirstDate = parameters[0].getValue();
			String sSecondDate = parameters[1].getValue();
			String sMessage = parameters[2].getValue();

			// parse the date
			LocalDate ldFirstJodaDate = LocalDate.parse(sFirstDate);
			LocalDate ldSecondJodaDate = LocalDate.parse(sSecondDate);

			// compare them by using the isAfter method
			if (ldFirstJodaDate.isAfter(ldSecondJodaDate)) {
				errors.addGlobalError(sMessage);
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
}
