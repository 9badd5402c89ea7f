/*
 * Rejects the form when the first parameter's value is blank and names the field in the error. The
 * field's label comes from the I18Nxpdl bundle under a key built from the package, the process and
 * the parameter id.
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

@CustomValidator(description = "Walidacja wypełnienia zmiennej", parameters = {"Zmienna","Komunikat"})
public class ValidateVariableReq implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateVariableReq.class);
	
	@Override
	public void validate(CustomActivityForm form, ValidationErrors validationErrors, CustomParameter... customParameters) {
		log.info("Validating ValidateVariableReq");
		
		I18Nxpdl i18Xpdl = null;
		
		String      sVariableKey = null;
		String      sVariableName = null;
		String      sMessage = null;
		
		try{
			
		    i18Xpdl = new I18Nxpdl();
		
			sVariableKey = XpdlKey.
					forPackage(form.getPackageId()).
					forProcess(form.getProcessDefId()).
					forDataField(customParameters[0].getId()).getKey();    
   
			// The label is resolved before the blank check, so a failure in building the key or in
			// the lookup is logged and the check never runs.
			sVariableName = i18Xpdl.getString(sVariableKey);
		
			sMessage =  customParameters[1].getValue();
			
			// The error reads the message, a space, then the label.
			if (StringUtils.isBlank(customParameters[0].getValue()))
				validationErrors.addGlobalError(sMessage + " " + sVariableName);
		}catch(Exception e){log.error(e.getMessage(), e);}
	}
}
