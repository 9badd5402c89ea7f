/*
 * Gets payment term rows from P0044DataChooserSapValues, passing the page arguments through, after
 * setting the custom key "key" to "PAYTERM". When the invoice date parses, each row whose term
 * code converts to a day count gets a due_date equal to that date plus the days, formatted
 * yyyy-MM-dd. Rows are returned in the delegate's order, with nothing sliced or filtered here.
 */
package com.valdador.client.processes.invoices.datachoosers;

import com.valdador.client.utils.P0044Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class P0044DataChooserPaymentTermcode {

	private static int iloscWynikow;
	
	public static Logger log = Logger.getLogger(P0044DataChooserPaymentTermcode.class);

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		List<Map<String, String>> results = new ArrayList<Map<String,String>>();
		
		// Odczyt informacji o dacie wystawienia faktury.
		String invoiceDate = mCriteria.get("invoice_date");
		String paymentTerm = mCriteria.get("payment_termcode");
		
		// The key is written into the caller's own map, so the delegate sees it and the caller
		// still holds it after return.
		mCustomKeys.put("key", "PAYTERM");
		
		Date dateOfRegistration = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		if (invoiceDate.compareTo("") != 0) {
			try {
				// Slashes are turned into dashes first, so dates with either separator parse. An
				// unparseable date is only logged, and rows then come back without a due_date.
				dateOfRegistration = sdf.parse(invoiceDate.replace("/", "-"));
			} catch (ParseException e) {
				log.info("Data ".concat(invoiceDate).concat(" ma niepoprawny format."));
			}
		}
				
		// pobranie terminów płatności
		List<Map<String, String>> tempResults = new P0044DataChooserSapValues().getDataChooserResult(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys);
		
		if (dateOfRegistration == null ) {
			results.addAll(tempResults);
		} else {
			for (Map<String, String> oneResult : tempResults) {
				String termcode = oneResult.get("payment_termcode");
				
				Integer numberOfDays = P0044Tools.convertPaymentCodeIntoNumberOfDays(termcode);
				if (numberOfDays != null) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(dateOfRegistration);
					// Calendar.add moves across month and year ends, so a 30-day term always lands
					// 30 calendar days later.
					cal.add(Calendar.DATE, numberOfDays);
					Date dueDate = cal.getTime();
					oneResult.put("due_date", sdf.format(dueDate));
				}
				
				// Rows whose code gives no day count are still returned, just without a due_date.
				results.add(oneResult);
			}
		}	

		return results;
	}

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		// The count is asked of a new instance that has run no search, so it can only come from
		// state that P0044DataChooserSapValues keeps beyond a single instance.
		return new P0044DataChooserSapValues().getDataChooserResultSize(mCriteria, mCustomKeys);
	}
}
