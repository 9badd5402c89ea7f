/*
 * Checks the required header fields of a cost document form, reading all values from the form's
 * variable map and taking the current activity and the pressed button into account. The three
 * checks run in a fixed order. Each check only adds field errors, so every missing field is
 * reported at once. They cover the reserve-document fields, the booking month, and the client
 * data. The button id is the id, not the value, of the first custom parameter, so at least one
 * parameter must be configured.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Walidator wymagalności pól", parameters = {"Identyfikator przycisku"})
public class CommonInvoiceValidator implements CustomValdadorFormValidator {
	public static Logger log = Logger.getLogger(CommonInvoiceValidator.class);

	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
		String processActivityId = customActivityForm.getActivityDefId();
		String actionId = customParameters[0].getId();
		Map<String, String> contextMap = customActivityForm.getVariables();

		checkReserveDoc(processActivityId, contextMap, validationErrors);
		checkBookingMonth(processActivityId, contextMap, validationErrors);
		checkFieldsForCreateContractorButton(actionId, contextMap, validationErrors);
	}


	// The five client fields are required for every action except "przekaz_do_zalozenia_ko". A
	// blank NIP passes when that button is used and fails for any other. isBlank treats null,
	// empty and whitespace-only values as missing.
	private void checkFieldsForCreateContractorButton(String actionId, Map<String, String> contextMap, ValidationErrors validationErrors) {
		String clientCode = contextMap.get("kod_klienta");
		String clientName = contextMap.get("nazwa_klienta");
		String clientNIP = contextMap.get("nip_klienta");
		String clientAddress = contextMap.get("adres_klienta");
		String clientCountry = contextMap.get("kraj_klienta");

		if (!StringUtils.equals(actionId, "przekaz_do_zalozenia_ko")) {
			if (StringUtils.isBlank(clientNIP)) {
				validationErrors.addFormFieldError("nip_klienta", "Uzupełnij pole \"NIP klienta\".");
			}
			if (StringUtils.isBlank(clientCode)) {
				validationErrors.addFormFieldError("kod_klienta", "Uzupełnij pole \"Kod klienta\".");
			}
			if (StringUtils.isBlank(clientName)) {
				validationErrors.addFormFieldError("nazwa_klienta", "Uzupełnij pole \"Nazwa klienta\".");
			}
			if (StringUtils.isBlank(clientAddress)) {
				validationErrors.addFormFieldError("adres_klienta", "Uzupełnij pole \"Adres klienta\".");
			}
			if (StringUtils.isBlank(clientCountry)) {
				validationErrors.addFormFieldError("kraj_klienta", "Uzupełnij pole \"Kraj klienta\".");
			}
		}
	}


	// The booking month is required only in activities "opis_merytoryczny" and "opis_ksiegowy",
	// and only for categories not containing "Faktury proforma". StringUtils.contains returns
	// false for a null category, so a missing category still requires the month.
	private void checkBookingMonth(String processActivityId, Map<String, String> contextMap, ValidationErrors validationErrors) {
		String docCategory = contextMap.get("kategoria_dokumentu");
		String bookkeepingDate = contextMap.get("miesiac_ksiegowania");

		if ((StringUtils.equals(processActivityId, "opis_merytoryczny") || StringUtils.equals(processActivityId, "opis_ksiegowy")) 
				&& !StringUtils.contains(docCategory, "Faktury proforma") && StringUtils.isBlank(bookkeepingDate)) {
			// The category is concatenated into the message as-is; a null category appears as
			// "null".
			validationErrors.addFormFieldError("miesiac_ksiegowania", "Pole jest wymagane dla Kategorii dokumentu="+ docCategory + ".");
		}
	}


	// For categories not containing "Rezerwy kosztowe", both sales date and foreign number are
	// required in every activity. For reserve categories the sales date is never required, and the
	// foreign number is required everywhere except "rejestracja_dokumentu_k". A null category
	// counts as non-reserve.
	private void checkReserveDoc(String processActivityId, Map<String, String> contextMap, ValidationErrors validationErrors) {
		String docCategory = contextMap.get("kategoria_dokumentu");
		String salesDate = contextMap.get("data_sprzedazy");
		String otherNumber = contextMap.get("numer_obcy");

		if (!StringUtils.contains(docCategory, "Rezerwy kosztowe")) {
			if (StringUtils.isBlank(salesDate)) {
				validationErrors.addFormFieldError("data_sprzedazy", "Pole jest wymagane dla Kategorii dokumentu="+ docCategory + ".");
			}
			if (StringUtils.isBlank(otherNumber)) {
				validationErrors.addFormFieldError("numer_obcy", "Pole jest wymagane dla Kategorii dokumentu="+ docCategory + ".");
			}
		} else if (!StringUtils.equals(processActivityId, "rejestracja_dokumentu_k")){
			if (StringUtils.isBlank(otherNumber)) {
				validationErrors.addFormFieldError("numer_obcy", "Pole jest wymagane dla Kategorii dokumentu="+ docCategory + ".");
			}
		}
	}
}
