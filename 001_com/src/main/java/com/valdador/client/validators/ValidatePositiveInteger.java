/*
 * Parses the first parameter as a long. When the number is zero or negative, it adds the second
 * parameter as a global error.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja czy podana wartość liczbowa jest większa od 0", parameters = {"Sprawdzana zmienna", "Komunikat"})
public class ValidatePositiveInteger implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidatePositiveInteger.class);
	
	@Override
	public void validate(CustomActivityForm caf, ValidationErrors vErrors, CustomParameter... customParameters) {
		
		log.info("ValidatePositiveInteger");
		
		String value =  customParameters[0].getValue();
		
		// Long.valueOf accepts only plain integers: "1.5", "" or a value beyond the long range
		// throws NumberFormatException, and this method does not catch it.
		long longValue = Long.valueOf(value);
		
		// Zero fails the check as well as negative numbers.
		if(longValue <= 0)
		{
			vErrors.addGlobalError(customParameters[1].getValue());

		}
	}

}
