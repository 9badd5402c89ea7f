/*
 * Form validator that adds a global error when the two acceptor login parameters hold the same
 * value, so one login cannot fill both acceptance steps. Its parameters must arrive in the order
 * given by the annotation.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@CustomValidator(
    description = "Walidator sprawdzający czy loginy osób akceptujących są różne.",
    parameters = {"Login akceptującego I","Login akceptującego II"}
    )
public class AcceptationPersonLoginsValidator implements CustomValdadorFormValidator{

	
	private final static Logger log = LoggerFactory.getLogger(AcceptationPersonLoginsValidator.class);
    public AcceptationPersonLoginsValidator() {
        super();
    }
	
	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {

		log.debug("***AcceptationPersonLoginsValidator***");

	    String loginA1 = parameters[0].getValue();	    
	    String loginA2 = parameters[1].getValue();

	    log.debug("Akceptujący I = {},  Akceptujący II = {}", loginA1, loginA2);
	    
	    // StringUtils.equals treats two nulls as equal, so two unset logins also produce the
	    // error, while one null and one filled login do not.
	    if (StringUtils.equals(loginA1, loginA2)){	    	
	    	errors.addGlobalError("Pola Akceptujący I i Akceptujący II nie mogą zawierać tych samych wartości.");
	    }

	}

}
