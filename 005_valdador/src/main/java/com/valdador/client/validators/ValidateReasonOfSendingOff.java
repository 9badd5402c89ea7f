/*
 * Requires a justification for rejecting an invoice, plus the supplier email when the invoice is
 * electronic. The three parameters carry field values, not variable ids, and each failing case
 * adds one global error.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja, czy uzasadniono niezasadność i wskazano adres wystawcy w przypadku faktury elektronicznej",
		parameters = { "Pole z uzasadnieniem niezasadności", "Pole z adresem email wystawcy", "Pole wskazujące, czy dokument elektroniczny" })

public class ValidateReasonOfSendingOff implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateReasonOfSendingOff.class);

	@Override

	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {

		log.info("Porszę uzasadnić niezasadność");

		String 				message							= null;
		String 				reason                          = null;
		String 				supplierEMail                   = null;
		String              electronicInvoice               = null;
	

		try {
			// Set before any parameter is read so that the catch block always has a message to
			// add; a failure while reading therefore blocks the form with the basic text.
			message = "Porszę podać uzasadnienie niezasadności";
			
			reason                              = parameters[0].getValue();
			supplierEMail                       = parameters[1].getValue();
			// Fewer than three parameters throws here, and the catch below handles it.
			electronicInvoice                   = parameters[2].getValue();

			// Any flag other than "Tak" (case ignored), or none, needs only the reason. "Tak" needs
			// both reason and supplier email. The parameters carry the values themselves.
			if(!"Tak".equalsIgnoreCase(electronicInvoice) && StringUtils.isBlank(reason))
			    errors.addGlobalError(message);
			else if("Tak".equalsIgnoreCase(electronicInvoice) && (StringUtils.isBlank(reason)|| StringUtils.isBlank(supplierEMail))){
				// Replaces the message only in the electronic case, so a missing reason and a
				// missing email both produce this combined text.
				message = "Porszę podać uzasadnienie niezasadności i wskazać adres email wystawcy";
			    errors.addGlobalError(message);
			}
		} catch (Exception e) {
			// A failure while reading the parameters is logged, and the form is rejected.
			log.error(e.getMessage(), e);
			errors.addGlobalError(message);
		}

	}

}
