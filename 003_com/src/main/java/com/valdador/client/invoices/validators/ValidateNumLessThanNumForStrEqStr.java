/*
 * Conditional numeric check: when the first two parameter values are identical strings, the third
 * value must be strictly less than the fourth, or the message is added as a global error. Every
 * exception is caught, logged, and adds no form error.
 */
package com.valdador.client.invoices.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "Jeżeli 'Pole 1' jest równe 'Polu 2', to sprawdza czy wartość 'Do porównania 1' jest mniejsza od wartości 'Do porównania 2'.", 
parameters = { 
        "Pole 1", "Pole 2", "Do porównania 1", "Do porównania 2", "Komunikat"
})
public class ValidateNumLessThanNumForStrEqStr implements CustomValdadorFormValidator{

    public static Logger log = Logger.getLogger(ValidateNumLessThanNumForStrEqStr.class);
    
    public ValidateNumLessThanNumForStrEqStr(){
        
    }
    
    @Override
    public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters){
        log.info("Validating ValidateNumLessThanNumForStrEqStr");
        try{
            String sFirstEqCompare = parameters[0].getValue();
            String sSecondEqCompare = parameters[1].getValue();
            // Both numbers are parsed before the strings are compared. A non-numeric value
            // therefore throws here even when the strings differ and no numeric comparison would
            // follow.
            Double dFirstLessCompare = Double.valueOf(parameters[2].getValue());
            Double dSecondLessCompare = Double.valueOf(parameters[3].getValue());
            String sMessage = parameters[4].getValue();
            
            // The comparison is exact and case-sensitive: "Yes" and "yes" differ, so the numeric
            // check is skipped for them.
            if(sFirstEqCompare.compareTo(sSecondEqCompare)==0){
                // The error is added when the first number is not strictly less than the second. Equal
                // numbers fail.
                if(dFirstLessCompare >= dSecondLessCompare){
                    errors.addGlobalError(sMessage);
                }
            }
            
        }catch(Exception e){
            log.error(e.getMessage(), e);
        }
    }
}
