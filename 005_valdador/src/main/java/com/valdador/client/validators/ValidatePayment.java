/*
 * Checks the payment-block and compensation amounts of an invoice against its gross amount in the
 * invoice currency, reading fixed process variables rather than parameters. A blocked amount
 * applies when the blockade flag is exactly "Tak", and in a foreign currency the blocked VAT is
 * converted and added. Compensation must not exceed gross, and neither may compensation plus the
 * blocked gross when both are set. All failed rules go into one message added as a single global
 * error; there is no try block, so exceptions reach the caller.
 */
package com.valdador.client.validators;

import com.valdador.client.ClientTools;
import com.valdador.cuf.math.MathFunctions;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja dla Kmpensaty i Blokady płatności.",
	parameters = {})
public class ValidatePayment implements CustomValdadorFormValidator {

	public static Logger log = Logger.getLogger(ValidatePayment.class);
	
	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		log.info("Validating  ValidatePayment");
		
		Map<String, String> mActivityVars	= null;
		Double 				sBlockedVat		= null;
		Double 				sBlockedAmount	= null;
		StringBuilder 		message			= new StringBuilder();
		// Stays 0 unless a blockade is set; the combined check further down reads it only in that
		// case.
		Double              blockedGrossAmount = 0d;
		
		mActivityVars                 = form.getVariables();
		String cyrrency               =  mActivityVars.get("waluta");
		String paymentBlockade        = mActivityVars.get("blokada_platnosci");
		String compensation           = mActivityVars.get("kompensata");
		Double sGrossAmount           = ClientTools.changeStringToDouble(mActivityVars.get("kwota_brutto_w_walucie"));
		
		
		if(StringUtils.isNotBlank(paymentBlockade) && paymentBlockade.compareTo("Tak") == 0){
			
			sBlockedAmount                   = ClientTools.changeStringToDouble(mActivityVars.get("kwota_wstrzymana_do_pla"));
		
			// A blank currency takes neither branch and leaves 0, which the range check below
			// rejects.
			if(StringUtils.isNotBlank(cyrrency)  && cyrrency.compareToIgnoreCase("PLN") == 0)
				blockedGrossAmount = sBlockedAmount;
			else if (StringUtils.isNotBlank(cyrrency)  && cyrrency.compareToIgnoreCase("PLN") != 0)
			{
				Double currencyRate = ClientTools.changeStringToDouble(mActivityVars.get("kurs_waluty"));
			    sBlockedVat =  ClientTools.changeStringToDouble(mActivityVars.get("kwota_vat_wstrzymana_do"));
			   
			    // VAT is converted to the invoice currency
			    blockedGrossAmount = sBlockedAmount + MathFunctions.divide(sBlockedVat, currencyRate, 2);
			}
			
			
		
		
		
			// With a gross amount of 110, a blocked gross of 110 passes, while 0 or anything above
			// 110 fails.
			if(blockedGrossAmount > sGrossAmount || blockedGrossAmount <= 0)
			    message.append("Kwota wstrzymana do płatności musi być większa od 0 i mniejsza od Kwoty brutto. ");
		}   
		
		if(StringUtils.isNotBlank(compensation) && compensation.compareTo("Tak") == 0){
			
		   	Double sCompansationAmount        = ClientTools.changeStringToDouble(mActivityVars.get("kwota_kompensaty"));
		   	// Exceeding gross on its own reports this message and skips the combined check.
		   	if(sCompansationAmount > sGrossAmount)
		   		message.append("Kwota kompensaty nie może być większa niż kwota brutto. ");
		   	else if(StringUtils.isNotBlank(paymentBlockade) && paymentBlockade.compareTo("Tak") == 0){
		   		if(MathFunctions.add(sCompansationAmount, blockedGrossAmount, 2) > sGrossAmount)
		   			message.append("Suma Kwoty wstrzymanej do płatności i Kwoty kompensaty nie może być większa niż Kwota brutto.");
		   		}
		}   	
		// Each message ends in a space so several can be appended readably; an empty builder means
		// no error.
		if(StringUtils.isNotBlank(message.toString()))
	       errors.addGlobalError(message.toString());
	}

}
