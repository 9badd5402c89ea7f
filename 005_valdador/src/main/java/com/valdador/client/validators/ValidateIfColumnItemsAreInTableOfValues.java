/*
 * Checks each ';'-separated cell of one table column against a fixed list of three allowed labels
 * and adds the message once if any cell is not in the list.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

@CustomValidator(
description="Walidacja wypełnienia komórek w kolumnie wartościami podanymi w kodzie.",
parameters ={	"Kolumna",
"Komunikat" })
public class ValidateIfColumnItemsAreInTableOfValues implements CustomValdadorFormValidator {
	private static Logger log = Logger.getLogger(ValidateIfColumnItemsAreInTableOfValues.class);

	public void validate (CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {

		log.info("Validating  ValidateIfColumnItemsAreInTableOfValues");

		// Limit -1 keeps trailing empty cells, so "Koszty;" yields an empty second cell that fails
		// the check. Empty input also gives one empty cell, which adds the error.
		String[] sColumnValues = parameters[0].getValue().split(";",-1);
		List<String> lRequiredValues = Arrays.asList( new String[]{"VAT koszt", "Inwestycyjny", "Koszty"});
		final String sMessage = parameters[1].getValue();

		for (int i = 0; i < sColumnValues.length; i++) {

			// contains is an exact, case-sensitive match, so "koszty" or "Koszty " is rejected.
			if (!lRequiredValues.contains(sColumnValues[i])) {
				errors.addGlobalError(sMessage);
				// Stops at the first bad cell so the message is added only once.
				break;
			}
		}
	}
}
