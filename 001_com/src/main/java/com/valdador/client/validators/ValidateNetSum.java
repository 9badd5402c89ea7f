/*
 * Compares a form value with the sum of a semicolon-separated table column, both rounded to two
 * decimals. On mismatch it adds the third parameter's text as a global error. Each cell is rounded
 * before adding and the total is rounded again. Unlike the gross-amount check, empty cells are not
 * turned into zero, so every cell must parse as a number.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja sumy wartości netto w tabeli dynamicznej na podstawie kwoty na formularzu.", 
parameters = {"Zmienna sumowana w tabeli", "Zmienna na formularzu", "Komunikat"})
public class ValidateNetSum implements CustomValdadorFormValidator{

	public static Logger log = Logger.getLogger(ValidateNetSum.class);

	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		Map<String, String> activityVariables = form.getVariables();
		// The activity variables are only logged; the compared values come from the parameters.
		log.debug("***************" + activityVariables);
		
		Double formValue = round(Double.parseDouble(parameters[1].getValue()), 2);
		
		String[] sNetValues = parameters[0].getValue().split(";");
		
		Double valuesSum = (double) 0;
		for (String netValue : sNetValues) {
			// Each cell is rounded first: "1.005;2.004" adds 1.01 and 2.00.
			valuesSum += round(Double.parseDouble(netValue), 2);
		}
		
		// Rounding again removes drift from adding doubles, so about 3.0099999 becomes 3.01 before
		// the equals check.
		Double finalRoundedSum = round(valuesSum, 2);
		log.debug("*** Suma wartości netto: " + finalRoundedSum);
		log.debug("*** Wartość netto z formularza: " + formValue);
		
		
		if (!finalRoundedSum.equals(formValue)) {
			errors.addGlobalError(parameters[2].getValue());
		}
	}
	
	// BigDecimal.valueOf works from the double's shortest decimal text, so HALF_UP rounds 1.005 to
	// 1.01. A negative places value throws.
	private static double round(double value, int places) {
	    if (places < 0) throw new IllegalArgumentException();

	    BigDecimal bd = BigDecimal.valueOf(value);
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}
		
}
