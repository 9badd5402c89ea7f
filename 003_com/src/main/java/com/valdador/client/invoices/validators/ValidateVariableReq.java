/*
 * Requires the first parameter to have a non-blank value. A failure is reported as the message
 * followed by the localized name of that field.
 */
package com.valdador.client.invoices.validators;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Sprawdza czy pole nie jest puste", parameters = { 
        "Pole", "Komunikat"
})
public class ValidateVariableReq implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateVariableReq.class);

	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {

		log.info("Validating ValidateVariableReq");
		I18Nxpdl i18Xpdl = null;
		String sVariableKey = null;
		String sVariableName = null;
		String sMessage = null;
		try {
			i18Xpdl = new I18Nxpdl();
			// The key is built from the parameter's id, not its value, so the error names the form
			// field. The lookup runs before the blank check, so if it throws, the check is skipped
			// and only a log entry remains.
			sVariableKey = XpdlKey.forPackage(form.getPackageId()).forProcess(form.getProcessDefId())
					.forDataField(parameters[0].getId()).getKey();
			sVariableName = i18Xpdl.getString(sVariableKey);
			sMessage = parameters[1].getValue();
			
			// isBlank treats null, empty and whitespace-only values as blank, so "  " fails. The
			// message and the field name are joined with one space.
			if(StringUtils.isBlank(parameters[0].getValue())) {
				errors.addGlobalError(sMessage + " " + sVariableName);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
}
