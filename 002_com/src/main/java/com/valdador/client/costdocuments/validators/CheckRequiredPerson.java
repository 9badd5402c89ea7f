/*
 * Checks that a user was picked for one login field, given as the single parameter. The
 * parameter's id names the field and its value holds the chosen login. When the value is blank and
 * the id is one of five known login fields, a matching global error is added. Any other id never
 * produces an error.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.commons.lang.StringUtils;

@CustomValidator(
    description = "Walidator sprawdzający wybór użytkownika w celu poprawnego przesłania zadania.",
    parameters = {"Zmienna opisująca login użytkownika"}
    )
public class CheckRequiredPerson implements CustomValdadorFormValidator{

	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {

		// Only the first parameter is read. With no parameters, this throws
		// ArrayIndexOutOfBoundsException.
		String variableId = customParameters[0].getId();	    
	    String value = customParameters[0].getValue();

	    // isBlank is true for null, empty and whitespace-only values, so a value of only spaces
	    // counts as not chosen.
	    boolean isEmpty = StringUtils.isBlank(value);
	    
	    // Each test needs a different id, so at most one of these errors is added per call.
	    if (StringUtils.equals(variableId, "konsultant_login") && isEmpty){
	    	
	    	validationErrors.addGlobalError("Nie wybrano konsultanta. Aby kontynować należy wybrać konsultanta z listy dostępnych użytkowników.");
	    }
	    
	    if (StringUtils.equals(variableId, "akceptujacy_i_login") && isEmpty){
	    	validationErrors.addGlobalError("Nie wybrano osoby akceptującej I. Aby kontynować należy wybrać osobę akceptującą I z listy dostępnych użytkowników.");
	    	
	    }
	    if (StringUtils.equals(variableId, "akceptujacy_ii_login") && isEmpty){
	    	validationErrors.addGlobalError("Nie wybrano osoby akceptującej II. Aby kontynować należy wybrać osobę akceptującą II z listy dostępnych użytkowników.");
	    }
	    
	    if (StringUtils.equals(variableId, "dysponent_login") && isEmpty){
	    	validationErrors.addGlobalError("Nie wybrano dysponenta. Aby kontynować należy wybrać dysponenta z listy dostępnych użytkowników.");
	    }
	    if (StringUtils.equals(variableId, "osoba_opis_mer_login") && isEmpty){
	    	validationErrors.addGlobalError("Nie wybrano osoby opisującej merytorycznie. Aby kontynować należy wybrać osobę opisującą merytorycznie z listy dostępnych użytkowników.");
	    }
	    

	}

}
