/*
 * Checks a form field against an expected value and, on a match or a mismatch as configured,
 * requires a document of a given class to be present in the process. Five positional parameters
 * set the activity scope, the document class, the field, the comparison mode and the expected
 * value. When the chosen branch applies, ValidateDocument.validatorCheckAddingDocument decides
 * whether the document exists, and a false result adds one global error.
 */
package com.talrarex.util.extension.P0063.archwyc;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

/**
 * Walidator sprawdzający, czy dodano dokument do wskazanej klasy, gdy wartość pola jest równa (lub różna od) oczekiwanej.
 */
@CustomValidator(
	    description = "Walidacja wypełnienia odbiorcy zadania, zadanie zawiera następujące prametry "
	    		+ "1. Ustawić na FALSE  gdy dokument mógł być dodany w innym zadaniu i TRUE gdy miał być dodany w tym zadaniu  "
	    		+ "2. Nazwa klasy dokumentów "
	    		+ "3. pole z którego pobieramy warto do porównania  "
	    		+ "4. Ustawić FALSE gdy ma być różna od oczekiwanej wartości  lub TRUE gdy ma być taka sama "
	    		+ "5. oczekiawana wartość",
	    		parameters = {"inThisActiv", "docClass", "fieldId", "isEquals", "fieldExpectValue"}
	)
public class ValidateDocumentByCriteria implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateDocumentByCriteria.class);

	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
		log.debug("Uruchamiam walidację dla procesu umów");
		// Parameters are read by position, so at least five must be supplied; the field's current
		// value comes from getValue of the third one, while every setting comes from getId.
		String sInThisActiv = customParameters[0].getId();
		String sDocClass = customParameters[1].getId();
		String sFieldId = customParameters[2].getId();
		String sFieldValue = customParameters[2].getValue();
		String sIsEquals = customParameters[3].getId();
		String sFieldExpectValue = customParameters[4].getId(); 
		
		String sProcessId = customActivityForm.getProcessId();
		String sActivityId = customActivityForm.getActivityId();
		// Only "false" in any letter case passes an empty activity id; any other text, including a
		// typo, passes the current activity id.
		String sActivity = sInThisActiv.equalsIgnoreCase("false") ? "" : sActivityId;
		
		// Only "FALSE" in any letter case selects the mismatch mode; every other value selects the
		// equality mode.
		boolean iIsEquals = sIsEquals.equalsIgnoreCase("FALSE") ? false : true;
		String sEqAlert = iIsEquals ? " równej " : " różnej od ";

		// Underscores in the field id become spaces, so "typ_umowy" shows as "typ umowy" in the
		// message.
		String sAlert = "Dla wartości "+ sEqAlert + "'" + sFieldExpectValue + "' w polu " + sFieldId.replace("_", " ") + " należy dodać dokument do klasy " + sDocClass;
		
		// The comparison is case-sensitive; with isEquals TRUE, expected "TAK" and field value
		// "tak", no document check runs.
		if(iIsEquals && sFieldValue.equals(sFieldExpectValue))
		{
			log.debug("Poszukuję dokumentu dla równej wartości");
			if(!ValidateDocument.validatorCheckAddingDocument(sProcessId, sActivity, sDocClass))
			{
				validationErrors.addGlobalError(sAlert);
			};
		}
		else if (!iIsEquals && !sFieldValue.equals(sFieldExpectValue))
		{
			// With isEquals FALSE and expected "NIE", a field value "TAK" requires the document,
			// while "NIE" skips the check.
			log.debug("Poszukuję dokumentu dla różnej wartości");
			if(!ValidateDocument.validatorCheckAddingDocument(sProcessId, sActivity, sDocClass))
			{
				validationErrors.addGlobalError(sAlert);
			};
		}
	}	
}
