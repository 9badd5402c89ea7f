/*
 * Fetches exchange rates from a remote BAPI function through RfcBapiManager and stores each
 * returned rate as a new CurrencyExchange row. The scheduled entry point reads the connection
 * settings from the Shark properties and passes them to a private routine. That routine builds two
 * currency range tables, runs the function for one date and hands the returned rows to the save
 * step. The source currencies come from a database table and the target currency is fixed to PLN.
 * The date is today minus a day count that the task gets as its parameter.
 */
package com.valdador.client.integration;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoTable;
import com.valdador.client.hibernate.CurrencyExchange;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.enhydra.shark.Shark;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynchronizeCurrencyData extends AbstractAdvancedTask {
	
	private final static Logger log = LoggerFactory
			.getLogger(SynchronizeCurrencyData.class);
	
	/**
	 * Shared by every run and used only to read the configured source currencies.
	 */
	private static final SQLFinder finder = FinderFactory.getSQLFinder(); 
	
	/**
	 * Static service used only to insert the fetched rates; no existing rows are read or updated.
	 */
	private static CustomService<CurrencyExchange, Long> exchangeService = 
	ServiceFactory.getCustomService(CurrencyExchange.class, Long.class); 
	
	/**
	 * Task entry point. daysToDetract is how many days before today the requested rate date lies,
	 * so 0 asks for today's rates.
	 */
	@AdvancedTask(name = "Synchronizacja danych walutowych z SAP.", 
			description = "Pobieranie kurs\u00f3w dla okre\u015blonych walut.")
	public void getCurrencyData(int daysToDetract) {	
	
		// The settings are read from the Shark properties on every run rather than being held in
		// fields.
		String destinationName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
		String hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
		String systemNo = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
		String client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
		
		// Any failure is logged and rethrown, so the run is reported as failed when nothing was
		// fetched or saved.
		try {
			synchronizeCurrencyExchangeRates(destinationName, hostName, systemNo, client, user, password, language, daysToDetract);			
		} catch (Exception e) {
			this.taskLog.debug("*** B\u0142\u0105d pobierania danych: ", e);
			log.error("*** B\u0142\u0105d pobierania danych: ", e);
			// Wrapping in RuntimeException lets the checked failure leave a method that declares
			// no throws clause.
			throw new RuntimeException(e);
		}				
	}
	
	/**
	 * Both range tables must be fetched and filled before the remote call. Rates are saved only
	 * after the whole result list has arrived, so a failure in the call saves nothing.
	 */
	private void synchronizeCurrencyExchangeRates(String destinationName, String hostName, 
			String systemNo, String client, String user, String password, String language, 
			int daysToDetract)
			throws Exception {
		
		String functionName = "BAPI_EXCHRATE_GETCURRENTRATES";
		String tableName = "EXCH_RATE_LIST";		
		
		Properties connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, systemNo, client, user, password, language);				

		HashMap<String, Object> importParameters = getImportParameters(daysToDetract);
		HashMap<String, Object> tableParameters = new HashMap<String, Object>();
		
		JCoTable fromCurrencyRangeTable = getFromCurrRangeTableParameter(connectProperties, destinationName, functionName, "FROM_CURR_RANGE");
		// The FROM range is checked first. If either table cannot be obtained, an exception is
		// thrown and the function is never called.
		if (fromCurrencyRangeTable != null) {					
			JCoTable filledFromCurrencyRangeTable = fillFromCurrencyRangeTable(fromCurrencyRangeTable);
			tableParameters.put("FROM_CURR_RANGE", filledFromCurrencyRangeTable);
			JCoTable toCurrencyRangeTable = getToCurrRangeTableParameter(connectProperties, destinationName, functionName, "TO_CURRNCY_RANGE");
			if (toCurrencyRangeTable != null) {
				JCoTable filledToCurrencyRangeTable = fillToCurrencyRangeTable(toCurrencyRangeTable);
				tableParameters.put("TO_CURRNCY_RANGE", filledToCurrencyRangeTable);
			}
			else {
				throw new Exception("Brak tabeli TO_CURR_RANGE. Nie mozna ustawic parametrow wyszukiwania dla funkcji " + functionName);
			}		
		}
		else {
			throw new Exception("Brak tabeli FROM_CURR_RANGE. Nie mozna ustawic parametrow wyszukiwania dla funkcji " + functionName);
		}
				
		// Only these four columns are copied into each result map; saveResults reads three of
		// them.
		List<String> whatToGet = getDesiredFields();		
		List<HashMap<String, Object>> results = RfcBapiManager.useBAPIWithDestinationDataProvider(
				connectProperties, destinationName, functionName, "TABLE", tableName, importParameters,
				tableParameters, whatToGet);

		log.debug("*** Otrzymane wyniki: {}", results.size());
		this.taskLog.debug("*** Otrzymane wyniki: " + results.size());
		saveResults(results);
	}

	/**
	 * Same body as getToCurrRangeTableParameter. It asks RfcBapiManager for the named table
	 * parameter of the function, and the caller handles a null return.
	 */
	private JCoTable getFromCurrRangeTableParameter(
			Properties connectProperties, String destName,
			String funcName, String paramTableName)
			throws IllegalStateException, JCoException, Exception {
		
		return RfcBapiManager
				.getBAPITableParamWithDestinationDataProvider(connectProperties,
						destName, funcName, paramTableName);
	}
	
	private JCoTable getToCurrRangeTableParameter(Properties connectProperties,
			String destName, String funcName, String paramTableName)
			throws IllegalStateException, JCoException, Exception {
		
		return RfcBapiManager
				.getBAPITableParamWithDestinationDataProvider(connectProperties,
						destName, funcName, paramTableName);
	}

	private List<String> getDesiredFields() {
		List<String> whatToGet = new ArrayList<String>();
		whatToGet.add("FROM_CURR");
		whatToGet.add("TO_CURRNCY");
		whatToGet.add("VALID_FROM");
		whatToGet.add("EXCH_RATE");
		return whatToGet;
	}
	
	/**
	 * Adds one row per currency code found in pm_cust_currencies. setRow(i) assumes the table
	 * arrives empty, so the i-th appended row is row i; with three currencies the table ends with
	 * rows 0 to 2. With no configured currencies, no row is added.
	 */
	private JCoTable fillFromCurrencyRangeTable(JCoTable fromCurrencyRangeTable) {
		SQLBuilder builder = new SQLBuilder();
		builder.setQuery("select * from pm_cust_currencies");
		builder.addScalar("opis", StandardBasicTypes.STRING);
		List<Map<String, Object>> currencies = finder.find(builder);
		
		for(int i = 0; i < currencies.size(); i++) {
			fromCurrencyRangeTable.appendRow();
			fromCurrencyRangeTable.setRow(i);
			fromCurrencyRangeTable.setValue("SIGN", "I");
			fromCurrencyRangeTable.setValue("OPTION", "EQ");
			// LOW holds the code taken from column opis. HIGH stays blank because EQ compares only
			// LOW.
			fromCurrencyRangeTable.setValue("LOW", currencies.get(i).get("opis"));
			fromCurrencyRangeTable.setValue("HIGH", "");
		}
		return fromCurrencyRangeTable;
	}

	/**
	 * Restricts the target currency to a single PLN row, so every returned rate is against PLN.
	 */
	private JCoTable fillToCurrencyRangeTable(JCoTable toCurrencyRangeTable) {
		toCurrencyRangeTable.appendRow();
		toCurrencyRangeTable.setRow(0);
		toCurrencyRangeTable.setValue("SIGN", "I");
		toCurrencyRangeTable.setValue("OPTION", "EQ");
		toCurrencyRangeTable.setValue("LOW", "PLN");
		toCurrencyRangeTable.setValue("HIGH", "");				
		return toCurrencyRangeTable;
	}

	/**
	 * Computes today minus daysToDetract with Calendar, which rolls over month and year ends. With
	 * 1 the DATE parameter is yesterday, and with a negative value it is a future day. The value
	 * is sent as a yyyy-MM-dd string.
	 */
	private HashMap<String, Object> getImportParameters(int daysToDetract) {		
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");			
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();		
		calendar.add(Calendar.DAY_OF_MONTH, -daysToDetract);
		date = calendar.getTime();			
		importParameters.put("DATE", sdf.format(date));
		return importParameters;
	}

	/**
	 * Inserts one new CurrencyExchange per returned row without looking for an existing one, so a
	 * rerun for the same date stores the rows again. A row with a null FROM_CURR or EXCH_RATE
	 * throws and stops the loop.
	 */
	private void saveResults(List<HashMap<String, Object>> results) {				
		for(HashMap<String, Object> result : results) {			
			CurrencyExchange ce = new CurrencyExchange();
			ce.setCurrency((String)result.get("FROM_CURR"));
			ce.setDate((Date)result.get("VALID_FROM"));
			BigDecimal rate = (BigDecimal)result.get("EXCH_RATE");
			// JPY rates are divided by 100, so a returned 3.5 is stored as 0.035; every other
			// currency keeps the returned rate. The BigDecimal becomes a double, so very long
			// decimals lose precision.
			if(ce.getCurrency().equals("JPY")) {
				ce.setRate(rate.doubleValue() / 100);
			}
			else {
				ce.setRate(rate.doubleValue());
			}
			exchangeService.save(ce);
		}
	}
}
