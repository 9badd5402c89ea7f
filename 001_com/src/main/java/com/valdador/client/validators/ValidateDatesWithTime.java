/*
 * Adds the alert from the fifth parameter when a start date and time falls after an end date and
 * time. Each date is joined with its time by a space and parsed with the pattern "yyyy-MM-dd
 * HH:mm:ss".
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

@CustomValidator(description="Sprawdzanie czy podana data z godziną jest wcześniejsza niż druga data z godziną", parameters={"Data początkowa", "Godzina początkowa", "Data końcowa", "Godzina końcowa", "Komunikat"})
public class ValidateDatesWithTime implements CustomValdadorFormValidator {
	private static Logger log = Logger.getLogger(ValidateReceiver.class);
	
	
	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
		log.info("Validating ValidateDatesWithTime");
		String startDate = customParameters[0].getValue();
		String startTime = customParameters[1].getValue();
		String endDate = customParameters[2].getValue();
		String endTime = customParameters[3].getValue();
		String pattern = "yyyy-MM-dd HH:mm:ss";
		// The time part must include seconds; a value that does not fit the pattern makes Joda
		// throw instead of adding an error.
		LocalDateTime jodaStartDate = LocalDateTime.parse(startDate+" "+startTime, DateTimeFormat.forPattern(pattern));
		LocalDateTime jodaEndDate = LocalDateTime.parse(endDate+" "+endTime, DateTimeFormat.forPattern(pattern));
		// Equal instants pass, since only a strictly later start counts.
		if(jodaStartDate.isAfter(jodaEndDate)){
			validationErrors.addGlobalError(customParameters[4].getValue());
		}
	}
}
