/*
 * Works out a notification date three days before a payment date passed in as a workflow
 * parameter, and keeps a data-error flag. execute reads the payment date as yyyy-MM-dd text,
 * subtractDays shifts it back and formats it again as yyyy-MM-dd, and the result is written into
 * notificationDate. An empty payment date sets dataError to "tak". A present one keeps an earlier
 * "tak" and turns any other value into "nie", so an error flagged before this step is never
 * cleared here.
 */
package com.valdador.client.invoices.automatictask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.springframework.util.StringUtils;

public class SetNotificationDate {

	public static Logger log = Logger.getLogger(SetNotificationDate.class);
	
	@SuppressWarnings("unchecked")
	public static void execute(AppParameter paymentDate, AppParameter notificationDate, AppParameter dataError) throws Exception {

		log.info("*** SetNotificationDate application ***");
		log.debug("*** Błąd danych na początku ustawiającej datę powiadomienia: " + dataError.the_value);
		// hasText is false for empty or whitespace-only text, which is treated as a missing
		// payment date.
		if(StringUtils.hasText(paymentDate.the_value.toString())) {
			log.debug("*** Przekazany termin płatności: " + paymentDate.the_value);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Text that does not match the pattern makes parse throw, and that exception leaves
			// execute unhandled.
			Date dateOfPayment = dateFormat.parse(paymentDate.the_value.toString());
			log.debug("*** Sparsowany termin płatności: " + dateOfPayment);
			
			// The offset is fixed at three days and cannot be configured.
			String dateOfNotification = subtractDays(dateOfPayment, 3);
			notificationDate.the_value = dateOfNotification;
			
			log.debug("***** Data powiadomienia: " + notificationDate);
			if(!"tak".equals(dataError.the_value)) {
				dataError.the_value = "nie";
			}
		} else {
			dataError.the_value = "tak";
		}
		log.debug("*** Błąd danych na końcu ustawiającej datę powiadomienia: " + dataError.the_value);			
	}
	

	/**
	 * Odejmuje podaną liczbę dni od podanej daty, zwraca nową datę 
	 * 
	 * @param date
	 * @param daysToSubtract
	 */
    public static String subtractDays(Date date, int daysToSubtract){
    	GregorianCalendar calendar = new GregorianCalendar();
    	calendar.setTime(date);
    	// Adding a negative day count rolls back across month and year boundaries, so the 2nd of a
    	// month moves into the previous month.
    	calendar.add(Calendar.DAY_OF_MONTH, - daysToSubtract);
    	
    	int year = calendar.get(Calendar.YEAR);
    	// Calendar months are zero-based, so January comes back as 0 and becomes "1".
    	String sMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);    		
    	String sDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));    	
    	
    	// Month and day are padded to two digits, so month 3 becomes "03" and day 9 becomes "09".
    	// The year is not padded.
    	if(sMonth.length() < 2){
    		sMonth = "0" + sMonth;
    	}
    	if(sDay.length() < 2){
    		sDay = "0" + sDay;
    	}    	
    	return (""+year+"-"+sMonth+"-"+sDay);
    }	
	
}
