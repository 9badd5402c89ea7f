/*
 * Builds an invoice number of the form FK/<six-digit sequence>/<company id>/<two-digit
 * month>/<year> from a per-year database sequence and writes it to invoiceNo, or sets dataError to
 * "tak" when the company id is blank. Because the sequence name includes the current year, each
 * year numbers from its own sequence, which is created on first use.
 */
package com.valdador.client.invoices.automatictask;

import com.valdador.pwfl.database.sequence.SequenceService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.Calendar;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.springframework.util.StringUtils;

public class SetInvoiceNumber {
	
	public static Logger log = Logger.getLogger(SetInvoiceNumber.class);
	public static SequenceService sequenceService = ServiceFactory.getSequenceService();
	
	public static void execute (AppParameter companyId, AppParameter invoiceNo, 
			AppParameter dataError) {
		
		log.info("*** SetInvoiceNumber application ***");
		
		log.debug("*** Błąd danych na początku aplikacji generującej numer faktury: "
				+ dataError.the_value);
		
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		String sequenceName = "document_sequence_" + year;
		log.debug("*** aktualny rok: " + year);
		// Calendar.MONTH is zero-based
		int month = cal.get(Calendar.MONTH) + 1;
		log.debug("*** aktualny miesiąc: " + month);
		String stringOfMonth = getStringOfMonth(month);
		// The next value is drawn before companyId is checked, so a call with a blank company id
		// still consumes a number.
		String sequenceNumber = String.valueOf(getSequenceNumber(sequenceName));
		String sequence = addZeroesToSequenceNumber(sequenceNumber);
		if (StringUtils.hasText(companyId.the_value.toString())) {
			// The padding and the number together give six digits: for 42, company ABC and the
			// third month this yields FK/000042/ABC/03/ followed by the year; a number longer than
			// six digits is kept whole.
			String invoiceNumber = "FK/" + sequence + sequenceNumber + "/" + companyId.the_value.toString()
					+ "/" + stringOfMonth + "/" + year;
			invoiceNo.the_value = invoiceNumber;
			log.debug("*** pełny numer faktury: " + invoiceNumber);
		} else {
			dataError.the_value = "tak";
		}
		
		log.debug("*** Błąd danych na końcu aplikacji generującej numer faktury: "
				+ dataError.the_value);
		
	}
	
	/**
	 * Creates the sequence with arguments 1, 1 when it does not exist yet and then draws its next
	 * value, so the first call of a year both creates and reads it.
	 */
	private static Long getSequenceNumber(String sequenceName) {
		Long sequenceNumber = 0L;
		if( sequenceService.sequenceExist(sequenceName) ) {
			sequenceNumber = sequenceService.getNextSequenceValue(sequenceName); 
		} else {
			sequenceService.createSequence(sequenceName, 1, 1);
			sequenceNumber = sequenceService.getNextSequenceValue(sequenceName);
		}
		
		return sequenceNumber;
	}
	
	/**
	 * Returns only the zeros, not the padded number: "42" gives "0000" and the caller appends the
	 * number; a value of six or more digits gives no zeros.
	 */
	private static String addZeroesToSequenceNumber(String sequenceNumber) {
		String sequence = "";
		int numberOfZeroes = 6 - sequenceNumber.length();
		while(numberOfZeroes > 0) {
			sequence += "0";
			numberOfZeroes--;
		}
		
		return sequence;
	}
	
	/**
	 * Pads to two digits: 3 gives "03", 11 gives "11".
	 */
	private static String getStringOfMonth(int month) {
		String stringOfMonth="";
		if(month < 10) {
			stringOfMonth = "0" + month;
		} else {
			stringOfMonth = String.valueOf(month);
		}
		
		return stringOfMonth;
	}

}
