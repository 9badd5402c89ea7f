/*
 * Splits five "|"-separated parameters into variable ids and values. It requires every present
 * variable in the first list to equal its value and the third list not to match the same way. Only
 * then does it check the fifth list for blank variables. Localized labels of the blank ones are
 * appended to the sixth parameter's message as one global error. The splitting runs before the
 * try, so a null parameter value propagates to the caller; later failures are only logged.
 */
package com.valdador.client.validators;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Jeżeli kolejne zmienne z 1. pola są równe kolejnym wartościom z pola 2., a kolejne zmienne z pola 3. kolejnym wartościom z pola 4. to sprawdza, czy zmienne z pola 5. są puste (wszystkie zmienne i wartości oddzielone separatorem '|')"
		, parameters = {"ID zmiennych do porównania", "Wartości do porównania", "ID zmiennych do porównania (nierówność)", "Wartości do porównania (nierówność)", "ID zmiennych do sprawdzenia czy puste","Komunikat" })
public class ValidateBlankForVarsEqAndNotEqValues implements CustomValdadorFormValidator {

	public static Logger log = Logger.getLogger(ValidateBlankForVarsEqAndNotEqValues.class);

	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		log.info("Validating  ValidateManyVarsForManyValues");

		// The brackets make "|" a literal separator rather than regex alternation. Limit 0 drops
		// trailing empty strings, so "a|b|" gives ["a","b"], while an empty parameter gives a
		// single empty id.
		String[] sVarsIdsToCompareEq = parameters[0].getValue().split("[|]",0);
		String[] sValuesToCompareEq = parameters[1].getValue().split("[|]");
		String[] sVarsIdsToCompareNotEq = parameters[2].getValue().split("[|]",0);
		String[] sValuesToCompareNotEq = parameters[3].getValue().split("[|]");
		String[] sVarsIdsToCheckBlank = parameters[4].getValue().split("[|]",0);
		
		String sMessage = parameters[5].getValue();
		boolean bBlank = false;
		String sBlankFields = "";
		
		Map<String, String> mProcessVars = null;
		I18Nxpdl i18Xpdl = new I18Nxpdl();

		try {
			mProcessVars = form.getVariables();
			
			//If the same
			if ( areEqualVarsWithValues(sVarsIdsToCompareEq,sValuesToCompareEq,mProcessVars) ) {
				
				//not the same
				if ( !areEqualVarsWithValues(sVarsIdsToCompareNotEq,sValuesToCompareNotEq,mProcessVars) ) {
					
					//check if they are blank
					for (String x : sVarsIdsToCheckBlank) {
						// A variable absent from the map counts as blank here.
						if (StringUtils.isBlank(mProcessVars.get(x))) {
							bBlank = true;
							
							// The label is resolved from the XPDL data-field key built from the
							// variable id.
							String sVariableKey = XpdlKey.forPackage(form.getPackageId()).forProcess(form.getProcessDefId()).forDataField(x).getKey();
							sBlankFields += ", "+i18Xpdl.getString(sVariableKey);
						}
					}
					
				}
			}

			if (bBlank) {
				// Removes only the first comma, leaving a space between the message and the first
				// label.
				errors.addGlobalError(sMessage+sBlankFields.substring(1));
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	// Returns false only when a variable is present and differs from its value, ignoring case.
	// Missing variables count as matching, so ids "a|b", values "x|y" with a="X" and b absent give
	// true. A values list shorter than the ids list throws ArrayIndexOutOfBoundsException, which
	// validate catches and logs.
	boolean areEqualVarsWithValues(String[] sVarsIds, String[] sValues, Map<String, String> mProcessVars) {
		String sVariableValue = null;
		for (int i=0; i<sVarsIds.length; i++) {
			sVariableValue = mProcessVars.get(sVarsIds[i]);
			if ( (sVariableValue != null) && (sVariableValue.compareToIgnoreCase(sValues[i]) != 0) ) {
				return false;
			}
		}
		
		return true;
	}

}
