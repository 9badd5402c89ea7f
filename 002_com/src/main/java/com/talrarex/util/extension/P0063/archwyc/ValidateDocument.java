/*
 * Validator that requires a document of a given class to be attached, either anywhere in the
 * process or in the current activity. validate takes two positional parameters: a flag and the
 * class name. A flag of "false", in any case, searches the whole process, and any other value
 * limits the search to the current activity. validatorCheckAddingDocument resolves the class id
 * and scans the found documents for one of that class.
 */
package com.talrarex.util.extension.P0063.archwyc;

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

@CustomValidator(
        description = "Walidacja wypełnienia odbiorcy zadania, zadanie zawiera następujące prametry 1. Ustawić na FALSE  gdy dokument mógł być dodany w innym zadaniu i TRUE gdy miał być dodany w tym zadaniu  2. Nazwa klasy dokumentów",
        parameters = {"inThisActiv", "docClass"}
)
public class ValidateDocument implements CustomValdadorFormValidator{
	private static Logger log = Logger.getLogger(ValidateDocumentByCriteria.class);

	public void validate(CustomActivityForm customActivityForm,ValidationErrors validationErrors, CustomParameter... customParameters) {
		log.debug("Uruchamiam walidację dla procesu umów");
		// Parameters are read by position, in the order given in the annotation, and the id of
		// each is used as its value.
		String sInThisActiv = customParameters[0].getId();
		String sDocClass = customParameters[1].getId();
		String sActivtyId = new String();
		// An empty activity id selects the process-wide search below.
		sActivtyId = sInThisActiv.equalsIgnoreCase("false")==true ? "" : customActivityForm.getActivityId();

		if(validatorCheckAddingDocument(customActivityForm.getProcessId(),sActivtyId,sDocClass) == false){
			validationErrors.addGlobalError("Należy dodać dokument do klasy dokumentów: "+sDocClass);
		}

	}
	
    // Returns true at the first document whose class id equals the class's id. It returns false
    // when the list is null, empty or has no such document.
    public static boolean validatorCheckAddingDocument(String sProcessId,String sActivityId,String sDocClass){
        
        DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
        List<WfDocument> documentList = new ArrayList<WfDocument>();;
        final DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
        Long classId = documentClassService.getDocumentClass(sDocClass).getId();
        

        // A null or empty activity id means documents from the whole process are searched.
        if ((sActivityId==null)||(sActivityId.isEmpty())){
        	
        	documentList = documentFinder.getDocumentsFromProcess(sProcessId);
        } else {
        	documentList = documentFinder.getDocumentsFromActivity(sProcessId, sActivityId);
        }
        
        if(  documentList != null){
            for (WfDocument inLoop : documentList){
                // Long objects are compared with equals, so equal ids match even when they are
                // different instances.
                if (inLoop.getDocumentClassId().equals(classId)){
                    return true;
                } 

            }
        }
       
        return false;
    }
	
}
