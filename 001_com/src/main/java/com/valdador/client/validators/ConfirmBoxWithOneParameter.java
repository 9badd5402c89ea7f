/*
 * Always asks the user to confirm, showing the first parameter's text as the confirmation message.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

@CustomValidator(description = "Wyświetlenie okna potwierdzenia z określoną treścią.", parameters = { "Komunikat" })
public class ConfirmBoxWithOneParameter implements CustomValdadorFormValidator {

	@Override
	public void validate(CustomActivityForm customActivityForm,
			ValidationErrors errors, CustomParameter... parameters) {
		String alert = parameters[0].getValue();
		// Registered as a confirmation rather than through addGlobalError as in the other
		// validators.
		errors.addConfirmation(alert);
	}

}
