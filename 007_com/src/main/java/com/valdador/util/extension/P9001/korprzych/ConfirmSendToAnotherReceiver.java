/*
 * Form validator that asks for confirmation when the chosen receiver differs from the user
 * handling the task. It compares the form's user id with the adresat_login variable and, on a
 * mismatch, adds a confirmation with a title and a Yes/No question to the validation errors.
 */
package com.valdador.util.extension.P9001.korprzych;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.Confirmation;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "Sprawdza czy wybrano innego adresata. Jeśli tak to to pyta czy napewno potwierdzić")
public class ConfirmSendToAnotherReceiver implements CustomValdadorFormValidator {
	
	private static Logger log = Logger.getLogger(ConfirmSendToAnotherReceiver.class);
	
	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors,
			CustomParameter... customParameters) {
		
		log.debug("Uruchamiam sprawdzanie czy wysyłam do innego adresata");
		
		String sTaskUserName = customActivityForm.getUserId();
		String sReceiverName = (String) customActivityForm.getVariables().get("adresat_login");
		
		// A missing adresat_login variable reads as null and also counts as a different receiver,
		// so the confirmation is added.
		if (!sTaskUserName.equals(sReceiverName)) {
			Confirmation confirmation = new Confirmation();
			confirmation.setMessage(
					"Wybrano innego adresata. Czy chcesz potwierdzić otrzymanie korespondencji (wybierz Tak) czy "
							+ "przekazać do innego adresata (wybierz Nie)?");
			confirmation.setTitle("Uwaga!");
			validationErrors.addConfirmation(confirmation);
		}
		
	}

}
