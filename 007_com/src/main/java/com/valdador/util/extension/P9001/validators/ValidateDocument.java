/*
 * Requires a document of a named class in the process. Parameter 0 chooses whether only the
 * current activity or the whole process is searched, parameter 1 names the class, and the optional
 * parameter 2 overrides the error text. The static check is shared with
 * ValidateDocumentByCriteria, which calls it only when its field condition holds.
 */
package com.valdador.util.extension.P9001.validators;

import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacjadodania dokumentu - prametry " +
        "1. Ustawić na FALSE  gdy dokument mógł być dodany w innym zadaniu i TRUE gdy miał być dodany w tym zadaniu " +
        " 2. Nazwa klasy dokumentów", parameters = {"inThisActiv", "docClass", "message"})
public class ValidateDocument implements  CustomValdadorFormValidator {

    private static Logger log = Logger.getLogger(ValidateDocumentByCriteria.class);

    @Override
    public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
        log.debug("+ Uruchamiam walidację dla procesu");

        String sInThisActiv = customParameters[0].getId();
        String sDocClass = customParameters[1].getId();
        String sAlert = "null";
        // If the third parameter is absent, the exception is swallowed and sAlert keeps "null",
        // which the next check replaces with the default text; a literal "null" in any case is
        // replaced the same way.
        try{
            sAlert = customParameters[2].getId();
        }catch (Exception e){}


        if(sAlert.equalsIgnoreCase("null"))
            sAlert = "Należy dodać dokument do klasy dokumentów: " + sDocClass;

        // An empty activity id makes validatorCheckAddingDocument search the whole process instead
        // of one activity.
        String sActivtyId = sInThisActiv.equalsIgnoreCase("false") ? "" : customActivityForm.getActivityId();

        if(!validatorCheckAddingDocument(customActivityForm.getProcessId(),sActivtyId,sDocClass)){
            validationErrors.addGlobalError(sAlert);
        }
    }

    /**
     * Metoda sprawdza dodano dokument do klasy w danym procesie - i zadaniu
     * @param sProcessId - id procesu
     * @param sActivityId - id zadania
     * @param sDocClass nazwa klasy
     * @return true if added false if not
     */
    public static boolean validatorCheckAddingDocument(String sProcessId, String sActivityId, String sDocClass){
        DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
        List<WfDocument> documentList = new ArrayList<WfDocument>();
        DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
        // The class is resolved by name before any document is read, and its id is what each
        // document's class id is compared against.
        Long classId = documentClassService.getDocumentClass(sDocClass,new String[]{}).getId();
        // A null or empty activity id selects the process-wide search.
        if(sActivityId != null && !sActivityId.isEmpty())
            documentList = documentFinder.getDocumentsFromActivity(sProcessId, sActivityId, new String[]{});
        else
            documentList = documentFinder.getDocumentsFromProcess(sProcessId, new String[]{});
        if (documentList != null)
            for(WfDocument inLoop : documentList)
                if (inLoop.getDocumentClassId().equals(classId))
                    return true;
        return false;
    }

}
