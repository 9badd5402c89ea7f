/*
 * Checks the invoice registration form and reports field errors plus at most one global message.
 * The sequence is: shared declarative rules from the static definition list, sale date against
 * issue date, net amount against gross, a search for another live invoice with the same number and
 * contractor tax id, and, for corrections, the amounts against the corrected invoice. Each later
 * check that fails overwrites the global message, so a correction error wins over a duplicate,
 * which wins over "Sprawdź formularz".
 */
package com.valdador.client.processes.faktury;

import com.valdador.client.validators.ValidatorTools;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessFinder;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.util.extension.P9001.validators.ObjectValidator;
import com.valdador.util.extension.P9001.validators.ObjectValidatorDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Klasa odpowiada za walidację formularza z aktywności "Rejestracja w systemie"
 */
@CustomValidator(description = "Walidacja formularza rejestracji faktury")
public class ValidatorRegistration implements CustomValdadorFormValidator {

    private static Logger log = Logger.getLogger(ValidatorRegistration.class);
    /**
     * Built once in the static block and shared by every validator instance and thread.
     */
    public static List<ObjectValidatorDef> definition = null;
    static {
	// Activities of the process in which the corrected-invoice-number rule below applies.
	String[] activDefIds = new String[] { "rozpoczecie_procesu", "zmiana_danych_rejestrac" };
	definition = new ArrayList<ObjectValidatorDef>();
	
	/* na jakich pozycjach na formliaszu walidator ma nie dopuścić do wprowadzenia wartości
	 * (gdy inna niż wskazana) */
	definition.add(new ObjectValidatorDef("validateNumerFaktury", "box_faktury", activDefIds, "Tak",
		"korekta_faktury", true, "nuemr_faktury_korygowan"));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors,
	    CustomParameter... customParameters) {
	log.debug("* Poczatek walidacji dla procesu faktur");
	// The result of the declarative rules seeds the global message; it must not be null, because
	// isEmpty is called on it at the end.
	String result = ObjectValidator.valideateRequirment(definition, customActivityForm, validationErrors);

	// A positive comparison, meaning the sale date comes after the issue date, gets a field error
	// and the generic global message.
	if (ValidatorTools.compareDateInForm("data_sprzedazy", "data_wystawienia_dokume", customActivityForm,
		validationErrors) > 0) {
	    validationErrors.addFormFieldError("data_sprzedazy",
		    "Data sprzedaży nie może być późniejsza od daty wystawienia faktury");
	    result = "Sprawdź formularz";
	}

	// A positive comparison flags a net amount above the gross one.
	if (ValidatorTools.companeAbsoluteNumberInForm("kwota_netto", "kwota_brutto", customActivityForm,
		validationErrors) > 0) {
	    validationErrors.addFormFieldError("kwota_netto", "Kwota netto nie może być większa od kwoty brutto");
	    result = "Sprawdź formularz";

	}
	// Both this and the correction check below run even when earlier checks failed, and their
	// messages replace any earlier one.
	String duplicateError = getErrorMessageIfExistDuplicate(customActivityForm);
	if (!duplicateError.isEmpty()) {
	    result = duplicateError;
	}

	String korrectionValueError = getCorrecValueError(customActivityForm);
	if (!korrectionValueError.isEmpty()) {
	    result = korrectionValueError;
	}
	// A global error is added only when some check produced a message.
	if (!result.isEmpty()) {
	    validationErrors.addGlobalError(result);
	}
    }

    /**
     * @param customActivityForm
     * @return Komunikat o zgłoszonym już identyfikatorze faktury lub pusty ciąg
     */
    private String getErrorMessageIfExistDuplicate(CustomActivityForm customActivityForm) {
	// Only the first duplicate is named: found ids A and B give a message about A alone.
	List<String> duplicateIds = checkInvoiceDuplicate(customActivityForm);
	String result = "";
	if (duplicateIds.size() > 0) {
	    result = "W systemie znaleziono fakturę o Identyfikatorze " + duplicateIds.get(0)
		    + ", która dla wybranego dostawcy ma taki samym Nr faktury. Proszę zmienić dane faktury lub anuluj rejestrację!";
	}
	return result;
    }

    private List<String> checkInvoiceDuplicate(CustomActivityForm customActivityForm) {
	Map<String, String> formData = customActivityForm.getVariables();

	ProcessFinder processFinder = FinderFactory.getProcessFinder();

	Map<String, Object> mIndexes = new HashMap<String, Object>();
	// A missing "korekta_faktury" value makes equals throw, and the exception is not caught within
	// validate.
	String sKorektaFaktury = formData.get("korekta_faktury");
	List<String> processesDuplicateIdentyfikators = new ArrayList<String>();
	// Corrections skip the duplicate search, because a correction shares its number with the
	// invoice it corrects.
	if (sKorektaFaktury.equals("Tak")) {
	    return processesDuplicateIdentyfikators;
	}

	String sNumerFaktury = formData.get("numer_faktury");

	// Process indexes of "box_faktury" are searched by invoice number together with contractor tax
	// id, so the same number from a different supplier is not a duplicate.
	mIndexes.put("numer_faktury", sNumerFaktury);
	mIndexes.put("nip_kontrahenta", formData.get("nip_kontrahenta"));

	List<com.valdador.pwfl.workflow.process.Process> findProcesses = processFinder.findByIndexes("box_faktury",
		mIndexes, new String[] {});

	String sProcessId;
	String sProcessIdFormFindProcess;
	sProcessId = customActivityForm.getProcessId();
	processesDuplicateIdentyfikators = new ArrayList<String>();

	ProcessService processService = ServiceFactory.getProcessService();
	Map<String, Object> contextMapFindProcess;
	boolean isNotCanceled;

	for (com.valdador.pwfl.workflow.process.Process process : findProcesses) {
	    sProcessIdFormFindProcess = process.getProcessId();
	    contextMapFindProcess = processService.getProcessContext(sProcessIdFormFindProcess);
	    isNotCanceled = checkInviocIsNotCancel(contextMapFindProcess);
	    // The form's own process is excluded so that re-validating a saved invoice does not flag
	    // itself; cancelled invoices are excluded too.
	    if (!sProcessIdFormFindProcess.equals(sProcessId) && isNotCanceled) {
		processesDuplicateIdentyfikators.add((String) contextMapFindProcess.get("identyfikator_faktury"));
	    }
	}
	return processesDuplicateIdentyfikators;
    }

    private boolean checkInviocIsNotCancel(Map<String, Object> contextMapFindProcess) {
	String sProcessStatus = (String) contextMapFindProcess.get("status_faktury_w_proces");
	// Case-insensitive match on "anulowana"; a context with no status throws on the call.
	if (sProcessStatus.equalsIgnoreCase("anulowana")) {
	    return false;
	}
	return true;
    }

    /**
     * Every failure here, such as a missing corrected-process id, a non-numeric amount or an
     * absent stored amount, is logged and counted as no error, so the method returns "".
     */
    private String getCorrecValueError(CustomActivityForm customActivityForm) {
	String sResult = "";
	try {
	    Map<String, String> formData = customActivityForm.getVariables();
	    String sKorektaFaktury = formData.get("korekta_faktury");

	    if (sKorektaFaktury.equals("Tak")) {
		String sCorrectionProcessId = formData.get("processid_faktury_koryg");
		ProcessService processService = ServiceFactory.getProcessService();
		Map<String, Object> mCorrectionMap = processService.getProcessContext(sCorrectionProcessId);
		if (checkAbsFormIsBigerThanCorrection(formData, mCorrectionMap, "kwota_netto_w_walucie")) {
		    sResult = "Kwota netto jest większa od kwoty netto korekty";
		}
		// Gross is checked after net, so when both amounts exceed, the gross message is returned.
		if (checkAbsFormIsBigerThanCorrection(formData, mCorrectionMap, "kwota_brutto_w_walucie")) {
		    sResult = "Kwota brutto jest większa od kwoty brutto korekty";
		}
	    }
	    return sResult;
	} catch (Exception ex) {
	    log.error("Nie powiodło się sprawdzanie wartości korekty " + ex.getMessage(), ex);
	}
	return "";
    }

    private boolean checkAbsFormIsBigerThanCorrection(Map<String, String> formData, Map<String, Object> mCorrectionMap,
	    String fieldId) throws Exception {
	String sFormValue = formData.get(fieldId);
	// The form value must parse as a number and the stored value must already be a Double;
	// otherwise the exception goes to the caller's catch.
	Double dFormValue = Double.valueOf(sFormValue);
	Double dCorrectionValue = (Double) mCorrectionMap.get(fieldId);

	// Only the form amount is made absolute: a form value of -120.0 against a stored 100.0
	// compares 120.0 > 100.0 and returns true.
	dFormValue = Math.abs(dFormValue);

	if (dFormValue > dCorrectionValue) {
	    return true;
	} else {
	    return false;
	}

    }

}
