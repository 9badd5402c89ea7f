/*
 * Adds the third parameter's text as a global form error when the controlling-task parameter
 * equals "Y" but the task-number parameter holds no text.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.springframework.util.StringUtils;

@CustomValidator(
		description = "Sprawdzanie czy w zleceniu kontrolingowym został uzupełniony nr zlecenia.",
		parameters = {"Pole zl. kontrolingowego", "Pole z nrem zlecenia", "Treść alertu" }
)
public class ValidateControllingTask implements CustomValdadorFormValidator {

	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
		
		// Parameters are read by position, so at least three must be passed, in the order listed
		// in the annotation.
		CustomParameter controllingTask = customParameters[0];
		CustomParameter taskNo = customParameters[1];
		String alert = customParameters[2].getValue();
		
		// hasText treats null, empty and whitespace-only numbers as missing, so "Y" with "  " adds
		// the alert while "N" with an empty number adds nothing.
		if (controllingTask.getValue().equals("Y") && !StringUtils.hasText(taskNo.getValue())){
			validationErrors.addGlobalError(alert);
		}
	}

}
