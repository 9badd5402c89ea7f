/*
 * Adds the message as a global error when two numeric parameter values are equal. The steps run in
 * order: the number check, then parsing, then comparison with Double.equals.
 */
package com.valdador.client.invoices.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Sprawdza czy liczby 'Wartość 1' i 'Wartość 2' są od siebie różne", 
parameters = { 
        "Wartość 1", "Wartość 2", "Komunikat"
})
public class ValidateNumberNotEqualValue implements CustomValdadorFormValidator{

    public static Logger log = Logger.getLogger(ValidateNumberNotEqualValue.class);
    
    public ValidateNumberNotEqualValue(){
        
    }
    
    @Override
    public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters){
        log.info("Validating ValidateNumberNotEqualValue");
        try{
            String sFirstValue = parameters[0].getValue();
            String sSecondValue = parameters[1].getValue();
            String sMessage = parameters[2].getValue();

            // isNumber accepts decimal and signed numbers such as "1.5" or "-3". For other values the thrown
            // exception is logged, and no form error is added.
            if(!NumberUtils.isNumber(sFirstValue) 
                    || !NumberUtils.isNumber(sSecondValue)){
                // The text of this exception reaches only the log, through the catch below.
                throw new NumberFormatException("Conajmniej jedna z porównywanych wartości nie jest liczbą.");
            }
            
            // Strings that differ in form but have the same value, such as "2" and "2.0", parse to
            // equal Doubles and so add the error.
            Double dFirstValue = Double.valueOf(sFirstValue);
            Double dSecondValue = Double.valueOf(sSecondValue);
            
            // Double.equals compares bit patterns, so "0" and "-0" parse to 0.0 and -0.0, count as
            // different, and add no error.
            if(dFirstValue.equals(dSecondValue)){
                errors.addGlobalError(sMessage);
            }
        }catch(Exception e){
            log.error(e.getMessage(), e);
        }
    }
}
