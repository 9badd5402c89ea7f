/*
 * Blocks the form by adding a global error whenever the variable "blokada_przyciskow" is exactly
 * "TAK"; it takes no parameters. The message refers to a gap of more than three months between
 * dates, but this class only reads the flag and compares no dates.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "Blokowanie przycisków na formularzu", parameters = {})
public class FormButtonsValidator implements CustomValdadorFormValidator {
	public static Logger log = Logger.getLogger(FormButtonsValidator.class);

	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
		String btnBlockState = (String) customActivityForm.getVariables().get("blokada_przyciskow");

		// Calling equals on the constant means an absent variable (null) simply passes.
		if("TAK".equals(btnBlockState)) {
			validationErrors.addGlobalError("Sprawdź daty - różnica między datą wpływu a datą wystawienia jest większa niż 3 miesiące");
		}
	}
	
}
