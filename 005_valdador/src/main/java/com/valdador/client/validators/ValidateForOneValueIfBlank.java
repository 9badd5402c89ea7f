/*
 * Adds a global error when the field given as the second parameter is blank while the third
 * parameter equals the fourth, ignoring case. The error is the first parameter's message followed
 * by that field's localized label. Any exception, including a null value in the compared
 * parameters, is logged and adds no error.
 */
package com.valdador.client.validators;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja wypełnienia pola 'CzyPuste', jeżeli pole 'JakaWartość' ma daną wartość taką jak w polu 'SprawdzanaWartość'", 
	parameters = { "Komunikat", "CzyPuste", "JakaWartość", "SprawdzanaWartość" })
public class ValidateForOneValueIfBlank implements CustomValdadorFormValidator{

	private static Logger log = Logger.getLogger(ValidateForOneValueIfBlank.class);

	@Override
	public void validate(final CustomActivityForm form, final ValidationErrors errors, CustomParameter... parameters) {
		
		log.info("Validating ValidateForOneValueIfBlank");
		
		try {
			
			I18Nxpdl i18Xpdl = new I18Nxpdl();
			
			//Dane z procesu
			String sVariableKey = XpdlKey.forPackage(form.getPackageId()).forProcess(form.getProcessDefId()).forDataField(parameters[1].getId()).getKey();
			// The label comes from the XPDL data-field key of the second parameter's id. It is
			// resolved before the condition, so a failed lookup skips validation entirely.
			String sVariableName = i18Xpdl.getString(sVariableKey);
			
			String sMessage = parameters[0].getValue();
			
			// Both conditions must hold. A filled field, or values that differ beyond letter case,
			// adds no error.
			if ( StringUtils.isBlank(parameters[1].getValue()) && ((parameters[2].getValue()).compareToIgnoreCase(parameters[3].getValue()) == 0) ) {
				errors.addGlobalError(sMessage+" "+sVariableName);
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

}
