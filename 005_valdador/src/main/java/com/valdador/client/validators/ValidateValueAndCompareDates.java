/*
 * Compares two dates depending on whether a field equals a reference value, ignoring case. When it
 * does, the dates must be equal, or a blocking error with the first message is added. When it does
 * not and the first date is on or before the second, the user instead gets a confirmation titled
 * "Uwaga" with the second message. Both dates are parsed before either branch, so a blank or badly
 * formatted date throws and is logged, and neither an error nor a confirmation is produced.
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

@CustomValidator(description = "Walidacja dat dla wartości pola 'Pole 1' równej lub różnej od pola 'SprawdzanaWartość'", parameters = { "Komunikat 1", "Komunikat 2",
		"Pole 1", "SprawdzanaWartość", "Data 1", "Data 2" })

public class ValidateValueAndCompareDates  implements CustomValdadorFormValidator  {

	
	private static Logger log = Logger.getLogger(ValidateValueAndCompareDates.class);

	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {

		log.info("Validating ValidateValueAndCompareDates");
		String                sDate1                    = null;
		String                sDate2                    = null;
		LocalDateTime         ldtFirstDate              = null; 
		LocalDateTime         ldtSecondDate             = null;
		String                sMessage1                 = null;
		String                sMessage2                 = null;
		Confirmation          confirmation              = null;
		
		try{
			sMessage1                   = parameters[0].getValue();
			sMessage2                   = parameters[1].getValue();
			sDate1                      = parameters[4].getValue();
			sDate2                      = parameters[5].getValue();
			String pattern = "yyyy-MM-dd";
			
				// Parsing a date-only pattern into LocalDateTime gives midnight, so the
				// comparisons act on whole calendar days.
				ldtFirstDate               = LocalDateTime.parse(sDate1, DateTimeFormat.forPattern(pattern));
			    ldtSecondDate              = LocalDateTime.parse(sDate2, DateTimeFormat.forPattern(pattern));
			
			//jezeli pierwsze pole jest rowne wartosci z drugiego
			if(parameters[2].getValue().compareToIgnoreCase(parameters[3].getValue()) == 0){
				if(!ldtFirstDate.isEqual(ldtSecondDate)){
					errors.addGlobalError(sMessage1);
				}
			}
			else{
				// Example: a first date one day before the second, or the same day, triggers the
				// confirmation; a later first date passes silently.
				if(ldtFirstDate.isBefore(ldtSecondDate) || ldtFirstDate.isEqual(ldtSecondDate)){
				    confirmation                  = new Confirmation();
				    confirmation.setMessage(sMessage2);                                     
				    confirmation.setTitle("Uwaga");
		    	    errors.addConfirmation(confirmation);
				}
			}
		}
		catch(Exception e){log.error(e.getMessage(), e);}

	}
}
