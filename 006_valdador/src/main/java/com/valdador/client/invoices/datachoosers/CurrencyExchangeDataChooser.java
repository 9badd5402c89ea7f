/*
 * Supplies a data chooser with the currency rates stored for the nearest day before a reference
 * date, plus a fixed PLN row. getDataChooserResult and getDataChooserResultSize both go through
 * getExchangeRates. That method picks the reference date from the criteria and hands it to
 * getDataForProcess, which walks back day by day over pm_cust_kursy_walut. A date parse failure is
 * logged and leaves only the PLN row, so the two methods still agree on the count.
 */
package com.valdador.client.invoices.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data chooser klasa pobierająca dane z tabeli pm_cust_kursy_walut, gdzie przechowywane są kursy walut.
 * 
 */
public class CurrencyExchangeDataChooser implements DataChooser {
	private static final Logger log = LoggerFactory.getLogger(CurrencyExchangeDataChooser.class);
	private static SQLFinder finder = FinderFactory.getSQLFinder();
	private static ProcessService processService = ServiceFactory.getProcessService();
	
	
	/**
	 * Paging and ordering arguments are not used, so the whole list is returned on every call.
	 * Every value goes through String.valueOf, so a null column becomes the text "null" and a rate
	 * keeps its Double form, e.g. "4.3" rather than a four-decimal string like the PLN row.
	 */
	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
			String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		List<Map<String,Object>> exchangeRates = new ArrayList<Map<String,Object>>();
		try {
			exchangeRates = getExchangeRates(mCriteria);
		} catch (ParseException e) {
			log.error("*** Błąd parsowania daty: {}", e);
		}
		List<Map<String, String>> returnedRates = new ArrayList<Map<String, String>>();
		for (Map<String, Object> row : exchangeRates) {
			Map<String, String> newRow = new HashMap<String, String>();
			Set<String> keyset = row.keySet();
			for (String key : keyset) {
				newRow.put(key, String.valueOf(row.get(key)));
			}
			returnedRates.add(newRow);
		}
		// The fixed PLN rate is always appended after the query rows. getDataChooserResultSize
		// counts it too.
		Map<String, String> plnRow = new HashMap<String, String>();
		plnRow.put("waluta", "PLN");
		plnRow.put("kurs", "1.0000");
		plnRow.put("data", "");
		
		returnedRates.add(plnRow);
		return returnedRates;
	}

	
	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		try {
			return getExchangeRates(mCriteria).size() + 1;
		} catch (ParseException e) {
			log.error("*** Błąd parsowania daty: {}", e);
			return 1;
		}
	}
	
	
	/**
	 * Process ids containing "fak" take the reference date from the data_wplywu criterion, which
	 * must be yyyy-MM-dd or a ParseException reaches the callers; every other process uses the
	 * current moment.
	 */
	private List<Map<String,Object>> getExchangeRates(Map<String, String> mCriteria) throws ParseException {
		List<Map<String,Object>> currencyExchangeRates = new ArrayList<Map<String,Object>>();
		String processId = mCriteria.get("processId");
		log.debug("*** Nazwa procesu: " + processService.getProcess(processId).getName());
		
		if (processId.contains("fak")) {
		    String sInvoiceRegistrationDate = mCriteria.get("data_wplywu");
		    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    Date invoiceRegistrationDate = sdf.parse(sInvoiceRegistrationDate);
		    currencyExchangeRates = getDataForProcess(mCriteria, invoiceRegistrationDate);
		} else {
			currencyExchangeRates = getDataForProcess(mCriteria, Calendar.getInstance().getTime());
		}
		return currencyExchangeRates;
	}
	
	private List<Map<String,Object>> getDataForProcess(Map<String,String> mCriteria, Date date) {
		List<Map<String,Object>> currencyExchangeRates = new ArrayList<Map<String,Object>>();

		SQLBuilder builder = new SQLBuilder();
		builder.setQuery("select * from pm_cust_kursy_walut where data=:date");
		builder.addScalar("waluta", StandardBasicTypes.STRING);
		builder.addScalar("kurs", StandardBasicTypes.DOUBLE);
		builder.addScalar("data", StandardBasicTypes.DATE);
		SQLBuilder minBuilder = new SQLBuilder();
		minBuilder.setQuery("select min(data) as data from pm_cust_kursy_walut");
		minBuilder.addScalar("data", StandardBasicTypes.DATE);
		// The earliest stored day bounds the backward search; an empty table gives no minimum and
		// so an empty result.
		List<Map<String,Object>> minRows = finder.find(minBuilder);
		Date minDate = minRows.isEmpty() ? null : (Date) minRows.get(0).get("data");
		if (minDate == null) {
			return currencyExchangeRates;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The calendar accumulates: the first query uses the day before the given date, the next
		// two days before, and so on. The loop ends when some day has rates or the earliest stored day is passed.
		int daysToDetract = 1;
		// cofanie sie o kolejne dni az do znalezienia kursow
		while(currencyExchangeRates.isEmpty()) {
			// daysToDetract stays 1, so each pass steps exactly one day back: from a reference of
			// the 10th the queries run for the 9th, 8th, 7th and so on until a day returns rows.
			calendar.add(Calendar.DATE, -daysToDetract);
			if (calendar.getTime().before(minDate)) {
				break;
			}
			// The same builder is reused across passes; only its date parameter is rebound each
			// time.
			builder.setParameter("date", calendar.getTime());
			log.debug("*** Wyszukiwanie kursów walut dla dnia: " + calendar.getTime());
			currencyExchangeRates = finder.find(builder);
		}
		return currencyExchangeRates;
	}
}
