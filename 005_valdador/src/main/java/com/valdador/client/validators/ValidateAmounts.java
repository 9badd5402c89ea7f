/*
 * Adds the first parameter as a global error when the second amount is larger in magnitude than
 * the first. Parse failures are only logged.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

/**
 * <code>param Komunikat</code>
 * <code>param Kwota 1</code>
 * <code>param Kwota 2</code>
 */
@CustomValidator(description = "Walidacja, czy 'Kwota 2' <= 'Kwota 1'", parameters = { "Komunikat", "Kwota 1", "Kwota 2" })
public class ValidateAmounts implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateAmounts.class);

	@Override
	public void validate(final CustomActivityForm form, final ValidationErrors errors, CustomParameter... parameters) {

		log.info("Validating ValidateAmounts");
		
		try {
			
			String sMessage = parameters[0].getValue();
			
			// Compares absolute values. Amount 1 = -50 with amount 2 = 30 gives 50 < 30, so no
			// error; with amount 2 = -60 it gives 50 < 60, so an error. Equal magnitudes pass.
			// Non-numeric text throws NumberFormatException, which is caught, so no error is
			// added.
			if (Math.abs(Double.valueOf(parameters[1].getValue())) < Math.abs(Double.valueOf(parameters[2].getValue()))) {
				errors.addGlobalError(sMessage);
			}
			
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

}
