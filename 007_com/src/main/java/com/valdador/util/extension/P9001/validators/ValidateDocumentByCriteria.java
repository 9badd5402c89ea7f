/*
 * Requires a document of a given class only when a form field meets a condition. The field's value
 * is tested for equality or inequality against an expected value, and only when the test holds
 * does ValidateDocument.validatorCheckAddingDocument search the activity or the process. A missing
 * document adds a global error, either the sixth parameter or a message built from the other
 * parameters.
 */
package com.valdador.util.extension.P9001.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja dodania dokumentu - prametry " +
        "1. Ustawić na FALSE  gdy dokument mógł być dodany w innym zadaniu i TRUE gdy miał być dodany w tym zadaniu " +
        " 2. Nazwa klasy dokumentów" +
        " 3. pole z którego pobieramy warto do porównania " +
        " 4. Ustawić FALSE gdy ma być różna od oczekiwanej wartości " +
        " lub TRUE gdy ma być taka sama" +
        " 5. oczekiawana wartość", parameters = {"inThisActiv", "docClass", "fieldId", "isEquals", "fieldExpectValue", "message"})
public class ValidateDocumentByCriteria implements  CustomValdadorFormValidator {

    private static Logger log = Logger.getLogger(ValidateDocumentByCriteria.class);

    @Override
    public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
        log.debug("Uruchamiam walidację dla procesu");
        // "false" in any case as parameter 0 searches the whole process, else the current activity.
        String sInThisActiv = customParameters[0].getId();
        String sDocClass = customParameters[1].getId();
        // Parameter 2 supplies both the field id, used only in the default message, and the
        // field's current value, which is the value tested.
        String sFieldId = customParameters[2].getId();
        String sFieldValue = customParameters[2].getValue();
        String sIsEquals = customParameters[3].getId();
        String sFieldExpectValue = customParameters[4].getId();
        String sAlert = "null";
        try{
            sAlert = customParameters[5].getId();
        }catch (Exception e){}

        String sProcessId = customActivityForm.getProcessId();
        String sActivityId = sInThisActiv.equalsIgnoreCase("false") ? "" : customActivityForm.getActivityId();

        boolean iIsEquals = !sIsEquals.equalsIgnoreCase("FALSE");
        if(sAlert.equalsIgnoreCase("null")){
            String sEqAlert = iIsEquals ? " równej " : " różnej od ";
            // Underscores in the field id become spaces in the message, so "doc_type" appears as
            // "doc type".
            sAlert = "Dla wartości " + sEqAlert + "'" + sFieldExpectValue + "' w polu " + sFieldId.replace("_"," ") + " należy dodać dokument do klasy " + sDocClass;
        }

        // In equality mode with expected "A", the value "A" triggers the document search, while
        // "B" skips it and adds no error; inequality mode reverses which values trigger it.
        if(iIsEquals && sFieldValue.equals(sFieldExpectValue)){
            log.debug("Poszukuję dokumentu dla równej wartości");
                if(ValidateDocument.validatorCheckAddingDocument(sProcessId,sActivityId,sDocClass) == false)
                    validationErrors.addGlobalError(sAlert);
        }else if(!iIsEquals && !sFieldValue.equals(sFieldExpectValue))
        {
            log.debug("Poszukuję dokumentu dla różnej wartości");
            if(ValidateDocument.validatorCheckAddingDocument(sProcessId,sActivityId,sDocClass) == false)
                validationErrors.addGlobalError(sAlert);
        }

    }

}
