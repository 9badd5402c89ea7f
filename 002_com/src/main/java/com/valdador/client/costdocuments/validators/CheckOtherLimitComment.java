/*
 * Applies the CheckLimitComment rule only when the first acceptor is also the person giving the
 * merit description. It reads both logins from the form variables. When they are equal, it runs a
 * new CheckLimitComment with the same form, errors and parameters, so any error comes from that
 * validator.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Walidacja dodania komentarza o przekroczeniu limitu akceptacji dla opisu merytorycznego
 * 
	 */
@CustomValidator(
    description = "Walidacja dodania komentarza o przekroczeniu limitu akceptacji dla opisu merytorycznego")
public class CheckOtherLimitComment implements CustomValdadorFormValidator {
	
	private static Logger log = Logger.getLogger(CheckOtherLimitComment.class);

	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors,
			CustomParameter... customParameters) {
		log.debug("***CheckOtherLimitComment***");
		boolean validateComment = checkValidateLimitComment(customActivityForm);
		if(validateComment){
			// A fresh instance keeps its own per-call fields apart from any other call.
			CheckLimitComment clc = new CheckLimitComment();
			clc.validate(customActivityForm, validationErrors, customParameters);
		}
	}
	
	private boolean checkValidateLimitComment(CustomActivityForm customActivityForm){
		Map<String, String> formValues = customActivityForm.getVariables();
		String acceptFirstLogin = formValues.get("akceptujacy_i_login");
		String meritLogin = formValues.get("osoba_opis_mer_login");
		// akceptujacy_i_login must be present or this throws. A null merit login simply gives
		// false.
		if(acceptFirstLogin.equals(meritLogin))return true;
		return false;
	}

}
