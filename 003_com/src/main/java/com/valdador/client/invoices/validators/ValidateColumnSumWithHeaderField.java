/*
 * Sums a semicolon-separated column of numbers and adds the message as a global error when the sum
 * differs from the number in the second parameter. No exception is caught here, so a non-numeric
 * entry or a missing parameter propagates to the caller.
 */
package com.valdador.client.invoices.validators;

import com.valdador.cuf.math.MathFunctions;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Porównanie sumy wartości w kolumnie z wartością w polu", parameters = {
		"Kolumna do sumowania", "Wartość do sprawdzenia", "Komunikat" })
public class ValidateColumnSumWithHeaderField implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateColumnSumWithHeaderField.class);

	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		log.info("Validating ValidateColumnSumWithHeaderField");

		String sColumnToSum = parameters[0].getValue();
		// A non-numeric value throws NumberFormatException here, before any summing.
		Double dFieldToCompare = Double.valueOf(parameters[1].getValue());
		String sMessage = parameters[2].getValue();

		// Compares the primitive doubles exactly with !=, so there is no tolerance for small
		// differences.
		if (sumValuesFromDTColumn(sColumnToSum) != dFieldToCompare.doubleValue())
			errors.addGlobalError(sMessage);

	}

	// Returns 0 for blank input. Empty entries count as 0, including those from doubled or
	// trailing separators kept by the -1 limit, so "5;;3;" adds 5, 0, 3 and 0.
	public double sumValuesFromDTColumn(String values) {
		double result = 0;

		if (!StringUtils.isBlank(values)) {
			String[] valuesArr = values.split(";", -1);
			String tmpValue = new String("0");

			for (String value : valuesArr) {
				tmpValue = "0";

				if (!StringUtils.isBlank(value))
					tmpValue = value;
				result = MathFunctions.add(result, Double.valueOf(tmpValue), 2);

			}
		}

		return result;
	}
}
