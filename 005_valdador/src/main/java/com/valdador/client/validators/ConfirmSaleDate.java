/*
 * Builds start and end date-times from four text parameters. When the start falls after the end,
 * it adds a confirmation titled "Uwaga" carrying the fifth parameter's message. An equal or
 * earlier start adds nothing. Parsing is not wrapped in a try, so malformed input propagates to
 * the caller.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.Confirmation;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

@CustomValidator(description="Sprawdzanie czy podana data z godziną jest wcześniejsza niż druga data z godziną. Jeżeli data jest późniejsza, wykonawca zadania zostaje poproszony u potwierdzenie, czy kontynuowac."
		, parameters={"Data początkowa", "Godzina początkowa", "Data końcowa", "Godzina końcowa", "Komunikat"})
public class ConfirmSaleDate implements CustomValdadorFormValidator{
	
	private static Logger log = Logger.getLogger(ConfirmSaleDate.class);

	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors,
			CustomParameter... customParameters) {
		log.info("Validating ConfirmSaleDate");
		String startDate = customParameters[0].getValue();
		String startTime = customParameters[1].getValue();
		String endDate   = customParameters[2].getValue();
		String endTime   = customParameters[3].getValue();
		String pattern   = "yyyy-MM-dd HH:mm:ss";
		// The date part must follow yyyy-MM-dd and the time HH:mm:ss, joined by one space. A time
		// without seconds fails to parse with an IllegalArgumentException.
		LocalDateTime jodaStartDate = LocalDateTime.parse(startDate+" "+startTime, DateTimeFormat.forPattern(pattern));
		LocalDateTime jodaEndDate   = LocalDateTime.parse(endDate+" "+endTime, DateTimeFormat.forPattern(pattern));
		
		// isAfter is strict, so identical start and end values pass without a confirmation.
		if(jodaStartDate.isAfter(jodaEndDate)) {
			Confirmation confirmation = new Confirmation();
			confirmation.setMessage(customParameters[4].getValue());
			confirmation.setTitle("Uwaga");
			validationErrors.addConfirmation(confirmation);
		}
		
	}

}
