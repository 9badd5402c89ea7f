/*
 * Rejects the form when every field parameter is blank and passes as soon as one holds a value.
 * For each blank field, the label is looked up in the I18Nxpdl bundle under a key built from the
 * package, the process and the parameter id. All such labels are listed in the error.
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

@CustomValidator (description = "Sprawdza czy którekolwiek z pól nie jest puste",
		parameters = {"Pole 1", "Pole 2", "Komunikat"})
public class ValidateManyVarsIfBlank implements CustomValdadorFormValidator {

	public static Logger log = Logger.getLogger(ValidateManyVarsIfBlank.class);

	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		log.info("Validating  ValidateManyVarsIfBlank");

		I18Nxpdl      i18Xpdl		= new I18Nxpdl();
		boolean       bFilled		= false;
		String        sEmptyFields	= "";
		// The message is read from index 2, whatever the number of parameters.
		String        sMessage		= parameters[2].getValue();
		String        sVariableKey	= null;
		String	      sVariableName	= null;

		try{
			// the last parameter is the message, not a field
			for(int i=0; i<parameters.length-1; i++){
				if(StringUtils.isNotBlank(parameters[i].getValue())){
					bFilled = true;
				}
				else{
					sVariableKey = XpdlKey.
							forPackage(form.getPackageId()).
							forProcess(form.getProcessDefId()).
							forDataField(parameters[i].getId()).getKey();
					sVariableName = i18Xpdl.getString(sVariableKey);
					// The error fires only when no field is filled, so by then the list names all
					// fields: with fields A and B the result is the message, a space, then " A,
					// B".
					sEmptyFields += ", " + sVariableName;
				}
			}
			if(!bFilled)
				errors.addGlobalError(sMessage + " " + sEmptyFields.substring(1));
		}catch(Exception e){log.error(e.getMessage(), e);}
	}


}
