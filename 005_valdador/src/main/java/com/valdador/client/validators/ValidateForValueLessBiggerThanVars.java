/*
 * Adds the message as a global error when the first two parameter strings are equal, ignoring
 * case, and the comparison value lies outside the range (lower, upper]. Parameters are read by
 * position: 0 and 1 are compared as text, 2 to 4 are parsed as numbers, and 5 is the message.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(
description="Jeżeli 2 pierwsze parametry są równe, to sprawdza czy: 'Wartość mniejsza' < 'Wartość do porównania większości/mniejszości' <= 'Wartość większa lub równa'",
parameters ={	"1. wartość do porównania",
"2. wartość do porównania",
"Wartość do porównania większości/mniejszości",
"Wartość mniejsza",
"Wartość większa lub równa",
"Komunikat"})
public class ValidateForValueLessBiggerThanVars implements CustomValdadorFormValidator {

	public static Logger log = Logger.getLogger(ValidateForValueLessBiggerThanVars.class);

	public void validate (CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {

		log.info("Validating  ValidateForValueLessBiggerThanVars");

		final String sVar1ToCompare = parameters[0].getValue();
		final String sVar2ToCompare = parameters[1].getValue();
		Double dVarToCompare = null;
		Double dLessValue = null;
		Double dBiggerEqualValue = null;
		final String sMessage = parameters[5].getValue();

		try {

			// If any of the three numbers fails to parse, the exception is caught below and only
			// logged, so the form passes with no error.
			dVarToCompare =Double.valueOf(parameters[2].getValue()).doubleValue();
			dLessValue = Double.valueOf(parameters[3].getValue()).doubleValue();
			dBiggerEqualValue = Double.valueOf(parameters[4].getValue()).doubleValue();

			// With lower 10 and upper 20, a value of 10 or 20.5 adds the error, while 15 or 20
			// pass, because the lower bound is exclusive and the upper bound is inclusive.
			if ( ((sVar1ToCompare.compareToIgnoreCase(sVar2ToCompare)==0) && ( ( (dVarToCompare.doubleValue()<=dLessValue.doubleValue()) ||  dVarToCompare.doubleValue()>dBiggerEqualValue.doubleValue()  )))) {
				errors.addGlobalError(sMessage);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}


}
