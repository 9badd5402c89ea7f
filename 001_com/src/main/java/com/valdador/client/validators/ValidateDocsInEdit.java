/*
 * Stops a form when any document attached to the current activity has a version in state
 * "STATE_EDIT". In that case it adds the first parameter's text once as a global error. Documents
 * are fetched through the document finder using the activity's process and activity ids.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;

@CustomValidator(description = "Walidacja dokumentów pobranych do zmiany", parameters = "Komunikat")
public class ValidateDocsInEdit implements CustomValdadorFormValidator {

	
	public ValidateDocsInEdit()
	{
		
	}

	
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... CustomParameters)
	{
		// A flag instead of adding errors inside the loop, so three documents in edit still yield
		// a single message.
		boolean bError = false;
		
		String activityId = customActivityForm.getActivityId();

		String processId = customActivityForm.getProcessId();

		List<WfDocument> wfDocuments = FinderFactory.getDocumentFinder().getDocumentsFromActivity(processId, activityId);
		
		for (WfDocument document : wfDocuments)
		{
			String state = document.getVersion().getState();
			// compareTo == 0 is exact, case-sensitive equality with "STATE_EDIT".
			if (state.compareTo("STATE_EDIT") == 0)
			{
				bError = true;
			}
			
		}
		
		if (bError)
		{
			// The message parameter is read only when an edited document was found.
			validationErrors.addGlobalError(CustomParameters[0].getValue());
		}
		

		
		
	}
}
