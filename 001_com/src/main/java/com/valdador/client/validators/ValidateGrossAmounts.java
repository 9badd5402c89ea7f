/*
 * Compares the form's gross amount with the sum of a dynamic table's net and VAT columns, each
 * rounded to two decimals. The columns arrive as semicolon-separated strings. A mismatch is added
 * as a confirmation using the fourth parameter's text, not as a global error.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja sumy wartości vat z wartością netto w tabeli dynamicznej na podstawie kwoty brutto na formularzu.", 
parameters = {"Zmienna z kwotą netto", "Zmienna z wartością VAT", "Zmienna z kwotą brutto na formularzu", "Komunikat"})
public class ValidateGrossAmounts implements CustomValdadorFormValidator{

	public static Logger log = Logger.getLogger(ValidateGrossAmounts.class);

	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		
		String[] netValues = parameters[0].getValue().split(";");
		String[] vatValues = parameters[1].getValue().split(";");
		
		// The form amount is rounded the same way as the table total, so both sides compare at two
		// decimals.
		Double grossValue = round(Double.parseDouble(parameters[2].getValue()), 2);
		Double netValuesSum = (double) 0;
		for (String value : netValues) {
			// An empty cell, as in "10;;5", counts as 0. Any other text must parse as a double.
			if (value.isEmpty()) {
				value = "0";
			}
			netValuesSum += Double.parseDouble(value);
		}
		Double vatValuesSum = (double) 0;
		for (String value : vatValues) {
			if (value.isEmpty()) {
				value = "0";
			}
			vatValuesSum += Double.parseDouble(value);
		}
		// Only the grand total is rounded, not each cell. For example, net "10.10;20.20" plus VAT
		// "2.32;4.65" gives about 37.27, which rounds to exactly 37.27.
		Double ultimateSum = round(netValuesSum + vatValuesSum, 2);
		log.debug("*** Zaokrąglona kwota z formularza: " + grossValue);
		log.debug("*** Zaokrąglona suma kwot z tabeli dynamicznej: " + ultimateSum);
		
		// Double.equals on two rounded values, so a form value of 37.28 against 37.27 asks for
		// confirmation.
		if (!ultimateSum.equals(grossValue)) {
			errors.addConfirmation(parameters[3].getValue());
		}
	}
	
	// BigDecimal.valueOf takes the double's shortest decimal form, so HALF_UP rounds 2.675 up to
	// 2.68.
	private static double round(double value, int places) {
	    // A negative scale is rejected before BigDecimal sees it.
	    if (places < 0) throw new IllegalArgumentException();

	    BigDecimal bd = BigDecimal.valueOf(value);
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}
}
