/*
 * Adds a global error naming field 1 when field 2 equals, ignoring case, one of the '|'-separated
 * values in parameter 3 and field 1 is blank. The field's display name comes from an XPDL key
 * built from the form's package, its process definition and the id of parameter 0, looked up
 * through I18Nxpdl.
 */
package com.valdador.client.validators;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(
description="Jeżeli 'Pole 2' ma wartość równą przynajmniej jednej wartości oddzielonej separatorem '|' w 'Polu 3', to sprawdź czy 'Pole 1' jest puste",
parameters ={	"Pole 1", "Pole 2", "Pole 3", "Komunikat"})
public class ValidateForValuesIfBlank  implements CustomValdadorFormValidator {



	public static Logger log = Logger.getLogger(ValidateForValuesIfBlank.class);

	public void validate (CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {

		log.info("Validating  ValidateForValuesIfBlank");

		I18Nxpdl i18Xpdl = new I18Nxpdl();

		String sVariableKey = "";
		String sVariableName = "";

		// The key lookup runs outside the try block, so a failure here leaves validate instead of
		// being logged.
		sVariableKey = XpdlKey.forPackage(form.getPackageId()).forProcess(form.getProcessDefId()).forDataField(parameters[0].getId()).getKey();
		sVariableName = i18Xpdl.getString(sVariableKey);

		String sValues = "";
		String[] sValuesToCompare;

		sValues = parameters[2].getValue();
		// The pipe is wrapped in a character class because a bare '|' is regex alternation.
		// Trailing empty entries are dropped, so "A|B|" gives ["A", "B"].
		sValuesToCompare = sValues.split("[|]");

		final String sMessage = parameters[3].getValue();

		try {
			// isBlank treats empty and whitespace-only values as blank, so "  " in field 1 still
			// triggers the error when field 2 matches.
			if (compareValWithArray(parameters[1].getValue() , sValuesToCompare) && StringUtils.isBlank(parameters[0].getValue())) {
				errors.addGlobalError(sMessage + " " + sVariableName);
			}
		} catch (Exception e) {

			log.error(e.getMessage(), e);
		}
	}

	// Scans the whole array without stopping early and returns true if any element equals sVal
	// ignoring case. An empty array gives false.
	boolean compareValWithArray(String sVal, String[] sArray) {
		boolean result = false;

		for (String value : sArray) {
			if (value.compareToIgnoreCase(sVal)==0) {
				result = true;
			}
		}
		return result;
	}
}
