/*
 * Adds the message as a global error when the field is not a plain decimal number. Note the
 * parameter order: message first, then field.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "Sprawdza czy pole jest liczbą zmiennoprzecinkową",
				 parameters = {"Komunikat",
							   "Pole"})
public class ValidateIfNumber implements CustomValdadorFormValidator{
	    
		private static Logger log = Logger.getLogger(ValidateIfNumber.class);

	    public void validate (CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
			
			log.info("Validating ValidateIfNumber");
			
			try {
			
			final String sMessage = parameters[0].getValue();
			final String sField=  parameters[1].getValue();

			// optional minus sign, digits, optional fraction after '.' or ','
			final String sRegex = "^-?\\d*((\\.|\\,)\\d+)?$";
				
			// matches tests the whole string. Because the integer digits are optional, "", "-" and
			// ",5" pass, as do "1.5" and "-3,25". Values such as "1.", "1e5" and " 1" fail. A null
			// field throws and is only logged.
			if (!sField.matches(sRegex)) { 
				
		       errors.addGlobalError(sMessage);  
			}
				
			} catch (Exception e) {
					
					log.error(e.getMessage(), e);
		    }
	}
}
