/*
 * Adds a confirmation titled "Uwaga" whose message is the first parameter, so the user is asked to
 * confirm before continuing. It adds it on every call and never adds an error.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.Confirmation;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

/**
 * <code>param Komunikat</code>
 */
@CustomValidator(description = "Informuje wykonawcę o skutkach działania użycia przycisku", parameters = { "Komunikat" })
public class ConfirmDeletingOfDocument implements CustomValdadorFormValidator {

	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... parameters) {
		// A call with no parameters throws here, before any confirmation is added.
		String statement = (String) parameters[0].getValue();

		Confirmation confirmation = new Confirmation();
		confirmation.setMessage(statement);
		confirmation.setTitle("Uwaga");
		validationErrors.addConfirmation(confirmation);
	}

}
