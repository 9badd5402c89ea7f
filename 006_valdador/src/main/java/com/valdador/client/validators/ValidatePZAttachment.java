/*
 * Compares the values of the first two parameters as strings and adds the third parameter's text
 * as a global form error when they differ, logging both values at debug level.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(
		description = "Walidator porównujący dwie wartości z parametrów.",
		parameters = { "Wartość1", "Wartość2", "Alert" }
)
public class ValidatePZAttachment implements CustomValdadorFormValidator{
	
	private static Logger log = Logger.getLogger(ValidatePZAttachment.class);

	@Override
	public void validate(CustomActivityForm caf, ValidationErrors errors, CustomParameter... parameters) {
		
		log.debug("*** Walidacja podłączenia PZ ***");
		
		// Values are taken by position, and the comparison is case-sensitive: "abc" against "ABC"
		// adds the alert, and a null first value makes equals throw instead.
		String firstParameter = parameters[0].getValue();
		String secondParameter = parameters[1].getValue();
		String alert = parameters[2].getValue();
		
		log.debug("*** Wartość z pierwszego parametru: " + firstParameter);
		log.debug("*** Wartość z drugiego parametru: " + secondParameter);
		
		if (!firstParameter.equals(secondParameter)) {
			errors.addGlobalError(alert);
		}
		
	}

}
