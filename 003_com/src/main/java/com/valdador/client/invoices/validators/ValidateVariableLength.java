/*
 * Adds the message as a global error when the first parameter's text is longer than the given
 * limit. Exceptions, including a non-numeric limit or a null field, are only logged.
 */
package com.valdador.client.invoices.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "Sprawdza czy długość pola jest mniejsza od zadanej wartości", 
parameters = { 
        "Pole", "Zadana wartość", "Komunikat"
})
public class ValidateVariableLength implements CustomValdadorFormValidator{

    public static Logger log = Logger.getLogger(ValidateVariableLength.class);
    
    public ValidateVariableLength(){
        
    }
    
    @Override
    public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters){
        log.info("Validating ValidateVariableLength");
        try{
            String sField = parameters[0].getValue();
            String sProperLength = parameters[1].getValue();
            // The limit is parsed as a Double, so "10.5" is accepted; with it, a 10-character
            // value passes and an 11-character one fails.
            Double dProperLength = Double.valueOf(sProperLength);
            String sMessage = parameters[2].getValue();
            
            // length() counts UTF-16 code units and is widened to double for the comparison. A
            // value exactly as long as the limit passes.
            if(sField.length() > dProperLength){
                errors.addGlobalError(sMessage);
            }
        }catch(Exception e){
            log.error(e.getMessage(), e);
        }
    }
}
