/*
 * Warns when another process of the same process definition already holds an invoice with the same
 * contractor code and foreign number. The three parameters give the form values, and their ids are
 * the keys read from each other process's context. A match on both values plus the same issue year
 * adds a confirmation prompt and stops at the first such process. So does a match on both values
 * where either issue date is blank. Any exception becomes a global validation error.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessFinder;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@CustomValidator(description = "Walidacja występowania duplikatów faktur", parameters = { "Kod kontrahenta",
		"Nr obcy", "Data wystawienia" })
public class InvoiceDuplicatesValidator implements CustomValdadorFormValidator {

	private static final Logger log = LoggerFactory.getLogger(InvoiceDuplicatesValidator.class);

	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		ProcessFinder processFinder = FinderFactory.getProcessFinder();
		ProcessService processService = ServiceFactory.getProcessService();
		String processDefId = form.getProcessDefId();
		String processId = form.getProcessId();
		// Parameters are positional (0 contractor code, 1 foreign number, 2 issue date); fewer
		// than three throws here, outside the try block, so that failure is not turned into a
		// validation error.
		String formContractorCode = parameters[0].getValue();
		String formForeignNumber = parameters[1].getValue();
		String formDateOfIssue = parameters[2].getValue();
		DateTime formYearOfIssue = null;
		boolean isDateEmpty = false;
		

		try {
			List<com.valdador.pwfl.workflow.process.Process> processesList = processFinder.findByProcessDefinitionId(processDefId);
			
			for(com.valdador.pwfl.workflow.process.Process process : processesList){
				String currentProcessId = process.getProcessId();
				// Skips the process being validated so a form never matches its own stored
				// context.
				if(!currentProcessId.equals(processId)){
					String newAlert = "";
					DateTime currentYearOfIssue = null;
					// Reset for each process because this flag alone decides which of the two
					// duplicate branches below applies.
					isDateEmpty = false;
					Map<String, Object> currentContextMap = processService
						.getProcessContext(process.getProcessId());
					String currentContractorCode = (String)currentContextMap.get(parameters[0].getId());
					String currentForeignNumber = (String)currentContextMap.get(parameters[1].getId());
					String currentDateOfIssue = (String)currentContextMap.get(parameters[2].getId());
					
					// Both dates must be non-blank to compare years; if either is blank the pair
					// is treated as date-unknown, which still counts as a duplicate when code and
					// number match.
					if(!StringUtils.isBlank(currentDateOfIssue) && !StringUtils.isBlank(formDateOfIssue)){
						// Only the year of these dates is used later, so any two issue dates in
						// the same calendar year match; an unparseable date throws and lands in
						// the catch block.
						formYearOfIssue= new DateTime(formDateOfIssue);
						currentYearOfIssue = new DateTime(currentDateOfIssue);
					}else{
						isDateEmpty = true;
					}
					
					// The stored values are null-checked first so equals is never called on null;
					// a null form value simply makes equals return false.
					if(currentContractorCode != null && currentForeignNumber != null
							&& currentContractorCode.equals(formContractorCode) && currentForeignNumber.equals(formForeignNumber)
							&& !isDateEmpty && currentYearOfIssue.getYear() == formYearOfIssue.getYear()){
						newAlert = "W systemie zarejestrowano już dokument z danymi: Kod kontrahenta = '" 
								+ currentContractorCode +  "', Nr obcy = '" + currentForeignNumber  
									+ "', Rok wystawienia = '" + currentYearOfIssue.getYear() +  "'. Czy chcesz kontynuować obieg? ";
						// A confirmation rather than an error, so the user may choose to continue;
						// returning here reports at most one duplicate.
						errors.addConfirmation("Znaleziono duplikat!", newAlert);
						return;
					}else if(currentContractorCode != null && currentForeignNumber != null
							&& currentContractorCode.equals(formContractorCode) && currentForeignNumber.equals(formForeignNumber)
							&& isDateEmpty){
						newAlert = "W systemie zarejestrowano już dokument z danymi: Kod kontrahenta = '" 
								+ currentContractorCode +  "', Nr obcy = '" + currentForeignNumber  
									+ "', Rok wystawienia = brak danych. Czy chcesz kontynuować obieg? ";
						errors.addConfirmation("Znaleziono duplikat!", newAlert);
						return;
					}
					
				}
			}
			

		} catch (Exception e) {
			// Failures here include unparseable dates and context values that are not strings and
			// fail the cast.
			log.error(e.getMessage(), e);
			errors.addGlobalError("Błąd walidacji:" + e.getLocalizedMessage());
		}
	}
}
