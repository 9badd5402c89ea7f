/*
 * Requires the receiver parameter to be non-blank and to differ from the current user's id,
 * ignoring case. Otherwise a fixed global error asks for a receiver or a different login.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja wypełnienia odbiorcy zadania", parameters = {"Odbiorca zadania"})
public class ValidateReceiver implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateReceiver.class);
	
	@SuppressWarnings("unchecked")
	@Override
	public void validate(CustomActivityForm caf, ValidationErrors errors, CustomParameter... customParameters) {
		log.info("Validating ValidateReceiver");
		
		boolean bResult = false;
		
		// With no parameters the flag stays false, so the error is always added.
		if(customParameters.length > 0)
        {
			// compareToIgnoreCase means "ABC" and "abc" count as the same user, so sending the
			// task to oneself with a different case still fails.
			if((StringUtils.isNotBlank(customParameters[0].getValue())) && (customParameters[0].getValue().compareToIgnoreCase(caf.getUserId()) != 0))
			 bResult = true;
        }
		
		if(!bResult)
		{
			errors.addGlobalError("Proszę uzupełnić odbiorcę do którego ma zostać wysłane zadanie lub zmienić swój login na inną osobę");
		}
	}

	
}
