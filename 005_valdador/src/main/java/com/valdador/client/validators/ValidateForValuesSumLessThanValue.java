/*
 * Adds a global error when every listed process variable that is present equals its expected value
 * and the sum of a second list of variables exceeds a limit. Ids and values are '|'-separated and
 * read from the form's variable map.
 */
package com.valdador.client.validators;

import com.talrarex.util.MathFunctions;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(
description="Walidacja, czy dla zmiennych o ID w 'ID do sprawdzenia' i wartościach w 'Wartości do sprawdzenia', suma zmiennych o ID w 'ID do sumowania' jest <= 'Zmienna do porównania'",
parameters ={	"ID do sprawdzenia",
"Wartości do sprawdzenia" ,
"ID do sumowania" ,
"Zmienna do porównania",
"Komunikat"})
public class ValidateForValuesSumLessThanValue  implements CustomValdadorFormValidator {

	public static Logger log = Logger.getLogger(ValidateForValuesSumLessThanValue.class);

	public void validate (CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {

		log.info("Validating  ValidateForValuesSumLessThanValue");
		String[] sVarsIdsToCompareEq;
		String[] sValuesToCompareEq;
		String[] sVarsIdsToSum;
		Double dVarToCheck;
		final String sMessage = parameters[4].getValue();
		Map<String, String> mProcessVars = form.getVariables();

		// A limit of 0 behaves like plain split, so trailing empty ids are dropped.
		sVarsIdsToCompareEq = parameters[0].getValue().split("[|]",0);
		sValuesToCompareEq = parameters[1].getValue().split("[|]");
		sVarsIdsToSum = parameters[2].getValue().split("[|]",0);
		// The limit is parsed outside the try block, so a non-numeric limit throws out of validate
		// instead of being logged.
		dVarToCheck = Double.valueOf(parameters[3].getValue()).doubleValue();

		try {
			// The && short-circuits, so the sum is only computed when the equality check holds. A
			// parse failure inside the sum is caught and logged, and no error is added.
			if (areEqualVarsWithValues(sVarsIdsToCompareEq, sValuesToCompareEq, mProcessVars) && getVarsSum(sVarsIdsToSum, mProcessVars)>dVarToCheck) {
				errors.addGlobalError(sMessage);
			}
		} catch (Exception e) {

			log.error(e.getMessage(), e);
		}
	}

	// Pairs ids with values by index. A variable missing from the map is skipped and counts as a
	// match. Returns false at the first case-insensitive mismatch. Example: ids "A|B", values
	// "x|y", map {A: "X"} gives true. A values list shorter than the ids throws, and validate logs
	// it.
	boolean areEqualVarsWithValues(String[] sVarsIds, String[] sValues, Map<String, String> mProcessVars) {

		String sVariableValue = null;

		for (int i=0; i<sVarsIds.length; i++) {
			sVariableValue = mProcessVars.get(sVarsIds[i]);

			if (sVariableValue!=null) {
				if (sVariableValue.compareToIgnoreCase(sValues[i])!=0) {
					return false;
				}
			}
		}
		return true;
	}

	// Treats missing or blank variables as 0 and parses the others as doubles, adding them through
	// MathFunctions.add. Example: A="1.5", B="", C="2" sums to 3.5. A non-numeric value throws
	// NumberFormatException.
	Double getVarsSum(String[] VarsIds, Map<String, String> mProcessVars) {

		Double dResult = 0.00;

		String sValue;

		for (String id : VarsIds) {
			sValue = mProcessVars.get(id);

			if (StringUtils.isNotBlank(sValue)) {
				dResult = MathFunctions.add(dResult, Double.valueOf(sValue).doubleValue());
			} else {
				dResult = MathFunctions.add(dResult, 0.00);
			}
		}
		return dResult;
	}
}
