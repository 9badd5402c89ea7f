/*
 * Raises a configured global error when a form value meets a condition: equality with the expected
 * value, or inequality when the isEquals parameter is "FALSE" in any case. Only the first
 * parameter contributes its value; the other three contribute their ids.
 */
package com.valdador.util.extension.P9001.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "", parameters = {"fieldId","isEquals","fieldExpectValue","errorMSG"})
public class ValidateCondition implements  CustomValdadorFormValidator {

    private static Logger log = Logger.getLogger(ValidateDocumentByCriteria.class);

    @Override
    public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
        log.debug("Uruchamiam walidację dla procesu");
        String sFieldValue = customParameters[0].getValue();
        String sIsEquals = customParameters[1].getId();
        String sFieldExpectValue = customParameters[2].getId();
        String sErrorMSG = customParameters[3].getId();
        // Any text other than "false", in any case and including a misspelling, selects the
        // equality test.
        boolean iIsEquals = !sIsEquals.equalsIgnoreCase("FALSE");



         // Example: value "X" and expected "X" with isEquals "TRUE" adds the error, while with
         // isEquals "FALSE" no error is added.
         if(iIsEquals && sFieldValue.equals(sFieldExpectValue)){
             log.debug("Zmienna równa założonej");
             validationErrors.addGlobalError(sErrorMSG);
         }else if(!iIsEquals && !sFieldValue.equals(sFieldExpectValue))
         {
             log.debug("Zmienna różna od założonej");
             validationErrors.addGlobalError(sErrorMSG);
         }

    }

}
