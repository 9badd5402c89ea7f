/*
 * When the first and second parameters both equal the third, ignoring case, it checks the
 * parameters between the third and the last for blank values. The localized labels of the blank
 * ones are collected into one global error built from the last parameter's message. Any exception,
 * such as a null value in the compared fields, is logged and adds no error.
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

@CustomValidator(description = "Sprawdza czy pola: 'CzyPuste 1', 'CzyPuste 2', 'CzyPuste 3' są puste, jeżeli pola: 'Pole 1', 'Pole 2' równe są 'Polu 3' "
		, parameters = { "Pole 1", "Pole 2", "Pole 3", "CzyPuste 1", "CzyPuste 2", "CzyPuste 3", "Komunikat" })
public class ValidateAreBlank3FieldsIf2EqToValue implements CustomValdadorFormValidator {

	public static Logger log = Logger.getLogger(ValidateAreBlank3FieldsIf2EqToValue.class);

	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		
		log.info("Validating ValidateAreBlank3FieldsIf2EqToValue");
		
		try {
			
			I18Nxpdl i18Xpdl = new I18Nxpdl();

			String sMessage = parameters[6].getValue();
			boolean bBlank = false;
			String sEmptyFields = "";
			
			if ( (parameters[0].getValue().compareToIgnoreCase(parameters[2].getValue()) == 0) &&
					(parameters[1].getValue().compareToIgnoreCase(parameters[2].getValue()) == 0) ) {
				
				// The last parameter is the message, so with seven parameters indices 3, 4 and 5
				// are checked.
				for (int i=3; i < parameters.length-1; i++) {
					if (StringUtils.isBlank(parameters[i].getValue())) {
						bBlank = true;
						
						String sVariableKey = XpdlKey.forPackage(form.getPackageId()).forProcess(form.getProcessDefId()).forDataField(parameters[i].getId()).getKey();
						// Each label is prefixed with ", ". The labels are looked up by the XPDL
						// data-field key built from the parameter's id.
						sEmptyFields += ", "+i18Xpdl.getString(sVariableKey);
					}
				}
				
				if (bBlank) {
					// substring(1) drops only the leading comma. For example, ", A, B" becomes "
					// A, B" when appended to the message.
					errors.addGlobalError(sMessage+sEmptyFields.substring(1));
				}
				
			}
			
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

}
