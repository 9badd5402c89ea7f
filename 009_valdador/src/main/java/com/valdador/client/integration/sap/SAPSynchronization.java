/*
 * Copies reference data from a remote system over SAP JCo into local database tables, and reads
 * purchase-order lines on demand for invoice entry. Synchronize reads the connection settings from
 * the Shark properties and runs the private Synchronize* steps in a fixed order. A typical step
 * builds connection properties through RfcBapiManager, fills import parameters and a list of
 * wanted columns, calls useBAPIWithDestinationDataProvider for one result table, and saves each
 * returned row map as an entity through its manager. Whole-table steps reload only when rows come
 * back, per-company steps clear a company after any call that returns, and the exchange-rate steps
 * only add. Errors are logged and swallowed per row and per step, except in GetPurchaseOrderItems,
 * which rethrows them.
 */
package com.valdador.client.integration.sap;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.util.Tools;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.valdador.client.integration.Accounts.Accounts;
import com.valdador.client.integration.Accounts.AccountsManager;
import com.valdador.client.integration.Assets.Assets;
import com.valdador.client.integration.Assets.AssetsManager;
import com.valdador.client.integration.BankAccounts.BankAccounts;
import com.valdador.client.integration.BankAccounts.BankAccountsManager;
import com.valdador.client.integration.CostCenters.CostCenters;
import com.valdador.client.integration.CostCenters.CostCentersManager;
import com.valdador.client.integration.Countries.Countries;
import com.valdador.client.integration.Countries.CountriesManager;
import com.valdador.client.integration.Currencies.Currencies;
import com.valdador.client.integration.Currencies.CurrenciesManager;
import com.valdador.client.integration.Customers.Customers;
import com.valdador.client.integration.Customers.CustomersManager;
import com.valdador.client.integration.Customers2.Customers2;
import com.valdador.client.integration.Customers2.Customers2Manager;
import com.valdador.client.integration.ExchangeRates.ExchangeRates;
import com.valdador.client.integration.ExchangeRates.ExchangeRatesManager;
import com.valdador.client.integration.GLIndicators.GLIndicators;
import com.valdador.client.integration.GLIndicators.GLIndicatorsManager;
import com.valdador.client.integration.InternalOrders.InternalOrders;
import com.valdador.client.integration.InternalOrders.InternalOrdersManager;
import com.valdador.client.integration.Materials.Materials;
import com.valdador.client.integration.Materials.MaterialsManager;
import com.valdador.client.integration.PaymentCodes.PaymentCodes;
import com.valdador.client.integration.PaymentCodes.PaymentCodesManager;
import com.valdador.client.integration.Plants.Plants;
import com.valdador.client.integration.Plants.PlantsManager;
import com.valdador.client.integration.ProductsHierarchy.ProductsHierarchy;
import com.valdador.client.integration.ProductsHierarchy.ProductsHierarchyManager;
import com.valdador.client.integration.ProfitCenters.ProfitCenters;
import com.valdador.client.integration.ProfitCenters.ProfitCentersManager;
import com.valdador.client.integration.TaxCodes.TaxCodes;
import com.valdador.client.integration.TaxCodes.TaxCodesManager;
import com.valdador.client.integration.Vendors.Vendors;
import com.valdador.client.integration.Vendors.VendorsManager;
import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserSapValues;
import com.valdador.client.processes.invoices.datachoosers.P0044DataChooserVatCode;
import com.valdador.client.utils.P0044Tools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * All members are static and the logger is the only field, so no state carries over between calls
 * here; whatever persists lives in the managers and the database they write to. The Test* methods
 * run single steps, and the Get*, test, test2 and test3 methods only log metadata of remote
 * functions.
 */
public class SAPSynchronization {
	
	public static Logger log = Logger.getLogger(SAPSynchronization.class);
	
	/**
	 * Runs only the vendor step with the same function and table that Synchronize uses for it.
	 * Failures inside the step are logged by the step itself, so the catch below only sees errors
	 * from reading the properties. The user and password lookups sit before the try, so an
	 * exception from Shark.getInstance() there leaves this method unlogged.
	 */
	public static void TestVendors()
	{
		log.info("************ Test - BAPI_COSTCENTER_GETLIST1() ************");
		String destName = "";
		String funcName = "";
		String tableName = "";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";	

		try
		{
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			funcName = "Z_GET_RFC";
			tableName = "ZGETVENDORSRFC";
			SynchronizeVendors(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}	

	/**
	 * Runs only the cost-center step, which makes one call per company and controlling-area pair
	 * taken from getCompaniesAndProfitCenter; the settings come from the same Shark properties as
	 * in Synchronize.
	 */
	public static void TestCostCenters()
	{
		log.info("************ Test - BAPI_COSTCENTER_GETLIST1() ************");
		String destName = "";
		String funcName = "";
		String tableName = "";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";	

		try
		{
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			funcName = "BAPI_COSTCENTER_GETLIST1";
			tableName = "COSTCENTERLIST";
			SynchronizeCostCenters(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Runs only the general-ledger account step, which makes one call per company code returned by
	 * getCompanies and clears that company's accounts after each call that returns.
	 */
	public static void TestSynchronizeAccounts(String language)
	{
		log.info("************ Test - BAPI_GL_ACC_GETLIST() ************");
		String destName = "";
		String funcName = "";
		String tableName = "";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");

		try
		{
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			// Whatever language the caller passes, it is replaced here by the SAP_LANGUAGE
			// property before the step runs, so only the property decides the language sent.
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			funcName = "BAPI_GL_ACC_GETLIST";
			tableName = "ACCOUNT_LIST";
			SynchronizeAccounts(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Runs the two customer passes in the order Synchronize uses. ADDRESSDATA must come first:
	 * that pass clears the customer table and saves one row per customer, and the SPECIALDATA pass
	 * only looks those rows up by number to add bank data, logging a warning for every number it
	 * cannot find.
	 */
	public static void TestSynchronizeCustomers2()
	{
		log.info("************ Test - BAPI_CUSTOMER_GETLIST() ************");
		String destName = "";
		String funcName = "";
		String tableName = "";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";	

		try
		{
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			
			funcName = "BAPI_CUSTOMER_GETLIST";
			tableName = "ADDRESSDATA";
			SynchronizeCustomers2(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			tableName = "SPECIALDATA";
			SynchronizeCustomers2(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
		}
		catch(Exception e)
		{

			log.error(e.getMessage(), e);
		}
	}	
	
	/**
	 * Reads the connection settings once and passes them to every step in turn. Each step catches
	 * its own exceptions, so one failing step does not stop the others. Only an exception thrown
	 * outside a step's own try, such as one from getCompanies at the start of a per-company step,
	 * reaches the catch at the end and skips every step after it.
	 */
	public static void Synchronize()
	{
		log.info("************ Synchronize() ************");
		String destName = "";
		String funcName = "";
		String tableName = "";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";	

		try
		{
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
						
			funcName = "BAPI_CURRENCY_GETLIST";
			tableName = "CURRENCY_LIST";
			SynchronizeCurrencies(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			funcName = "BAPI_EXCHRATE_GETCURRENTRATES";
			tableName = "EXCH_RATE_LIST";
			SynchronizeExchangeRates(destName, funcName, tableName, hostName, sysNr, client, user, password, language);			
			funcName = "BAPI_GL_ACC_GETLIST";
			tableName = "ACCOUNT_LIST";
			SynchronizeAccounts(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
			funcName = "BAPI_COSTCENTER_GETLIST1";
			tableName = "COSTCENTERLIST";
			SynchronizeCostCenters(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			// The address pass clears and reloads the customer rows; the special-data pass that
			// follows uses the same function but reads another table and updates or copies the
			// rows just loaded, so these two calls must keep this order.
			funcName = "BAPI_CUSTOMER_GETLIST";
			tableName = "ADDRESSDATA";
			SynchronizeCustomers2(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			tableName = "SPECIALDATA";
			SynchronizeCustomers2(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			funcName = "BAPI_MATERIAL_GETLIST";
			tableName = "MATNRLIST";
			SynchronizeMaterials2(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
			funcName = "BAPI_PROFITCENTER_GETLIST";
			tableName = "PROFITCENTER_LIST";
			SynchronizeProfitCenters(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			funcName = "BAPI_FIXEDASSET_GETLIST";
			tableName = "GENERALDATA";
			SynchronizeFixedAssets(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			// From here on every step calls Z_GET_RFC and only the table name changes; each of
			// these steps also selects its data set by sending its own PARAM import value, so the
			// table name and the PARAM value inside the step must stay paired.
			funcName = "Z_GET_RFC";
			tableName = "ZGETTAXCODESRFC";
			SynchronizeTaxCodes(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			tableName = "ZGETVENDORSRFC";
			SynchronizeVendors(destName, funcName, tableName, hostName, sysNr, client, user, password, language);	
			tableName = "ZGETPAYMENTCODES";
			SynchronizePaymentCodes(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
			tableName = "ZGETINTERNALORDE";
			SynchronizeInternalOrders(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
			tableName = "ZGETMATERIALS2RF";
			SynchronizeMaterials(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			tableName = "ZGETCUSTOMERRFC";
			SynchronizeCustomers(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
			tableName = "ZGETCOUNTRIESRFC";
			SynchronizeCountries(destName, funcName, tableName, hostName, sysNr, client, user, password, language);	

			tableName = "ZGETPRODUCTHIERA";
			SynchronizeProductsHierarchy(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
			tableName = "ZGETPLANTRFC";
			SynchronizePlants(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
			tableName = "ZGETGLINDICATOR";
			SynchronizeGLIndicators(destName, funcName, tableName, hostName, sysNr, client, user, password, language);
			
			tableName = "ZGETCENTRALBANKI";
			SynchronizeBankAccounts(destName, funcName, tableName, hostName, sysNr, client, user, password, language);

		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}	
	
	/**
	 * Adds the current day's rates whose target currency is PLN and never deletes stored rates. A
	 * returned row is saved only when ExchangeRatesManager.exists returns null for the query date,
	 * the valid-from date, the source currency and the rate; otherwise it is left alone. The
	 * counter logged at the end counts saved rows only, not rows read.
	 */
	private static void SynchronizeExchangeRates(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeExchangeRates(destName="+destName+", funcName="+funcName+", tableName="+tableName+") ************");
		Properties connectProperties = null;
		// One formatter serves both the DATE sent to the function and the VALID_FROM text stored,
		// so currency_date and valid_from are both yyyy-MM-dd strings and can be compared as text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String exchRateTime = "";
		ExchangeRates exchangeRate = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		
		try
		{
			log.info("Pobieranie kursow walut");
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			// Adding zero days leaves the current date, so DATE is today in the JVM's default time
			// zone; the same string is stored as currency_date on every row saved in this run.
			Date dDate = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dDate);
			calendar.add(Calendar.DATE, 0);
			dDate = calendar.getTime();
			exchRateTime = sdf.format(dDate);			

			// DATE_TYPE, RATE_TYPE and SHOW_PROTOCOL are fixed import values sent with the date;
			// whatToGet lists the five columns read from each returned row map below.
			importParameters.put("DATE", exchRateTime);
			importParameters.put("DATE_TYPE", "V");
			importParameters.put("RATE_TYPE", "M");
			importParameters.put("SHOW_PROTOCOL", "false");
			whatToGet.add("VALID_FROM");
			whatToGet.add("FROM_CURR");
			whatToGet.add("TO_CURRNCY");
			whatToGet.add("EXCH_RATE");
			whatToGet.add("FROM_FACTOR");
			
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
			
			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());	
				int counter = 0;
				for(HashMap<String,Object> oneResult : results)
				{
					try
					{
						String VALID_FROM = "";
						// VALID_FROM is cast to Date rather than read as text. A row whose value
						// is not a Date throws ClassCastException, and a row missing any of the
						// other columns throws NullPointerException on toString; the per-row catch
						// logs either case and the loop moves on to the next row.
						Date dVALID_FROM = (Date) oneResult.get("VALID_FROM");
						String FROM_CURR = oneResult.get("FROM_CURR").toString();
						String TO_CURRNCY = oneResult.get("TO_CURRNCY").toString();
						String EXCH_RATE = oneResult.get("EXCH_RATE").toString();
						String FROM_FACTOR = oneResult.get("FROM_FACTOR").toString();
						log.debug("dVALID_FROM: " + dVALID_FROM + " FROM_CURR: " + FROM_CURR + " TO_CURRNCY: " + TO_CURRNCY + " EXCH_RATE: " + EXCH_RATE + " FROM_FACTOR: " +  FROM_FACTOR);
						
						int iFROM_FACTOR = 0;
						
						// Rows are kept only when their target currency equals PLN, ignoring case;
						// every other row falls through without being saved or counted, which is
						// why the saved count can be far below the row count.
						if(TO_CURRNCY.equalsIgnoreCase("PLN"))
						{
							Double dExch_rate = Double.parseDouble(EXCH_RATE);
							VALID_FROM = sdf.format(dVALID_FROM);
							
							// The lookup takes the query date as well as VALID_FROM, currency and
							// rate, so the check is made per currency_date; a rate read again
							// under another query date goes through the check with that other
							// date.
							exchangeRate = ExchangeRatesManager.exists(exchRateTime, VALID_FROM, FROM_CURR, dExch_rate);
							if(exchangeRate == null)
							{
								exchangeRate = new ExchangeRates();
								exchangeRate.setCurrency_date(exchRateTime);
								exchangeRate.setValid_from(VALID_FROM);
								exchangeRate.setCurrency(FROM_CURR);
								exchangeRate.setCurrency_rate(dExch_rate);
								// FROM_FACTOR is parsed only for rows about to be saved: text such
								// as "1" or "100" becomes that integer, while text that is not a
								// whole number throws NumberFormatException and the row is skipped
								// before save runs.
								iFROM_FACTOR = Integer.parseInt(FROM_FACTOR);
								exchangeRate.setFactor(iFROM_FACTOR);
								ExchangeRatesManager.save(exchangeRate);
								counter++;
							}
						}
					}
					catch(Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Replaces the whole currency table with the CURRENCY, CURRENCY_ISO and LONG_TEXT columns of
	 * each returned row. The delete runs only after a non-empty result, so a failing call or an
	 * empty list keeps the currencies already stored.
	 */
	private static void SynchronizeCurrencies(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeCurrencies(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		Currencies currency = null;
		
		try
		{
			log.info("Pobieranie nazw walut");
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			whatToGet.add("CURRENCY");
			whatToGet.add("CURRENCY_ISO");
			whatToGet.add("LONG_TEXT");
			
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, null, null, whatToGet);
			
			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());	
				// The old rows are deleted before the new ones are saved one at a time; a row that
				// fails to save is only logged, so the table can end with fewer rows than were
				// returned, and the logged counter shows how many were saved.
				CurrenciesManager.deleteAll();
				int counter = 0;
				for(HashMap<String,Object> oneResult : results)
				{
					try
					{
						String CURRENCY = oneResult.get("CURRENCY").toString();
						String CURRENCY_ISO = oneResult.get("CURRENCY_ISO").toString();
						String LONG_TEXT = oneResult.get("LONG_TEXT").toString();					

						currency = new Currencies();
						currency.setCurrency(CURRENCY);
						currency.setCurrency_iso(CURRENCY_ISO);
						currency.setName(LONG_TEXT);
						CurrenciesManager.save(currency);
						counter++;
					}
					catch(Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Loads general-ledger accounts once per company code from getCompanies. Each company gets its
	 * own call, delete and save loop inside its own try, so a failure for one company is logged
	 * and the loop goes on to the next, leaving the other companies' accounts as they were.
	 */
	private static void SynchronizeAccounts(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeAccounts(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		// The parameter map is shared by every company; each iteration overwrites COMPANYCODE, and
		// LANGUAGE and LANGUAGE_ISO are always sent as empty strings.
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> resultsPLK = null;
		
		List<String> listCompanies = getCompanies();
		for(String sCompanyCode : listCompanies)
		{		
			Accounts account = null;
			try
			{
				log.info("Pobieranie kont dla COMPANYCODE=" + sCompanyCode);
				connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
				
				importParameters.put("COMPANYCODE", sCompanyCode);
				importParameters.put("LANGUAGE", "");
				importParameters.put("LANGUAGE_ISO", "");
				whatToGet.add("GL_ACCOUNT");
				whatToGet.add("SHORT_TEXT");
				whatToGet.add("LONG_TEXT");
		
				resultsPLK = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
				int counter = 0;			
					
				// The delete sits after the call but before the empty check: if the call throws,
				// this company keeps its old accounts, while a call that returns no rows leaves
				// the company with no accounts at all.
				AccountsManager.deleteAll(sCompanyCode);

				if(resultsPLK != null && resultsPLK.size() != 0)
				{
					log.info("Ilosc rezultatow dla COMPANYCODE=" + sCompanyCode  + ": " + resultsPLK.size());

					for(HashMap<String,Object> oneResult : resultsPLK)
					{
						try
						{
							String GL_ACCOUNT = oneResult.get("GL_ACCOUNT").toString();
							String SHORT_TEXT = oneResult.get("SHORT_TEXT").toString();
							String LONG_TEXT = oneResult.get("LONG_TEXT").toString();
							// Leading zeros are removed with no minimum length, so "0000400100"
							// becomes "400100" and a number made only of zeros would become the
							// empty string.
							while(GL_ACCOUNT != null && GL_ACCOUNT.startsWith("0"))
							{
								GL_ACCOUNT = GL_ACCOUNT.substring(1, GL_ACCOUNT.length());
							}
							account = new Accounts();
							
							account.setCompany_code(sCompanyCode);
							account.setAccount_number(GL_ACCOUNT);
							account.setAccount_descr_short(SHORT_TEXT);
							account.setAccount_descr_long(LONG_TEXT);
							
							AccountsManager.save(account);
							
							counter++;
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
				}
				else
				{
					log.warn("Brak wynikow wykonania funkcji " + funcName + " dla COMPANYCODE=" + sCompanyCode);
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			catch(JCoException e)
			{
				log.error(e.getMessage(), e);
			}
			catch(IllegalStateException providerAlreadyRegisteredException)
			{
				log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
			}
			catch(Exception e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Loads cost centers for each company and controlling-area pair. The pair comes from
	 * getCompaniesAndProfitCenter: the profit_center value of each map is sent as CONTROLLINGAREA
	 * and stored as controlling_area, and company_code bounds the request and is stored on each
	 * row.
	 */
	private static void SynchronizeCostCenters(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeCostCenters(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> resultsPLK = null;
		
		List<Map<String,String> > listCompanies = getCompaniesAndProfitCenter();
		for(Map<String,String> hmCompanyCode : listCompanies)
		{
			String sControllingArea = hmCompanyCode.get("profit_center");
			String sCompanyCode = hmCompanyCode.get("company_code");
			CostCenters costCenter = null;
			try
			{
				log.info("Pobieranie centrow kosztowych dla COMPANYCODE=" + sCompanyCode + ",sControllingArea=" +sControllingArea);
				connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
				
				// Both range bounds carry the same company code, and CONTROLLINGAREA is the value
				// paired with that code in the chooser result.
				importParameters.put("COMPANYCODE_FROM", sCompanyCode);
				importParameters.put("COMPANYCODE_TO", sCompanyCode);
				importParameters.put("CONTROLLINGAREA", sControllingArea);
				whatToGet.add("COSTCENTER");
				whatToGet.add("NAME");
				whatToGet.add("DESCRIPT");
		
				resultsPLK = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
				
				// As in the account step, the delete follows any call that returns, so an empty
				// result clears the company while an exception from the call keeps its old cost
				// centers.
				CostCentersManager.deleteAll(sCompanyCode);
				int counter = 0;
				if(resultsPLK != null && resultsPLK.size() != 0)
				{
					log.info("Ilosc rezultatow dla COMPANYCODE=" + sCompanyCode  + ": " + resultsPLK.size());

					for(HashMap<String,Object> oneResult : resultsPLK)
					{
						try
						{
							String COSTCENTER = oneResult.get("COSTCENTER").toString();
							String NAME = oneResult.get("NAME").toString();
							String DESCRIPT = oneResult.get("DESCRIPT").toString();
							// Leading zeros are removed with no minimum length, so "0000001000" is
							// stored as "1000".
							while(COSTCENTER != null && COSTCENTER.startsWith("0"))
							{
								COSTCENTER = COSTCENTER.substring(1, COSTCENTER.length());
							}
							costCenter = new CostCenters();
							costCenter.setControlling_area(sControllingArea);
							costCenter.setCompany_code(sCompanyCode);
							costCenter.setCc_number(COSTCENTER);
							costCenter.setCc_name(NAME);
							costCenter.setCc_descr(DESCRIPT);
							
							CostCentersManager.save(costCenter);
							
							counter++;
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
				}
				else
				{
					log.warn("Brak wynikow wykonania funkcji " + funcName + " dla COMPANYCODE=" + sCompanyCode);
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			catch(JCoException e)
			{
				log.error(e.getMessage(), e);
			}
			catch(IllegalStateException providerAlreadyRegisteredException)
			{
				log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
			}
			catch(Exception e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}	
	
	/**
	 * Runs one of two passes over the customer list, chosen by tableName. ADDRESSDATA clears
	 * Customers2 and saves one row per returned customer with its address; SPECIALDATA looks each
	 * customer up and adds bank fields. Both passes send the same MAXROWS, CPDONLY and IDRANGE
	 * values and save through one Hibernate session and transaction, committed once after all
	 * rows.
	 */
	private static void SynchronizeCustomers2(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeCustomers(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		HashMap<String,Object> tableParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		
		int maxrows = 0;
		JCoTable rangeTable = null;
		String paramTableName = "IDRANGE";
		
		Customers2 customer2 = null;
		
		try
		{
			log.info("Pobieranie klientow");
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			// MAXROWS goes out as 0 and CPDONLY as a single blank for both passes; these are fixed
			// import values.
			importParameters.put("MAXROWS", maxrows);
			importParameters.put("CPDONLY", " ");
			
			// The IDRANGE table parameter is fetched from the function so it can be filled before
			// the call; a null result throws the exception below, which the outer catch logs, and
			// the step ends without calling the function or touching the table.
			rangeTable = RfcBapiManager.getBAPITableParamWithDestinationDataProvider(connectProperties, destName, funcName, paramTableName);
			
			if(rangeTable == null)
			{
				throw new Exception("Brak tabeli " + paramTableName + ". Nie mozna ustawic parametrow wyszukiwania dla funkcji " + funcName );
			}
			else
			{
				rangeTable.appendRow();
				rangeTable.setRow(0);
				rangeTable.setValue("SIGN", "I");
				rangeTable.setValue("OPTION", "CP");
				rangeTable.setValue("LOW", "*");
				rangeTable.setValue("HIGH", " ");
				tableParameters.put(paramTableName, rangeTable);
			}
			
			// The columns read depend on the pass. A tableName other than ADDRESSDATA or
			// SPECIALDATA leaves whatToGet empty; the call still runs, but neither branch in the
			// loop matches, so nothing is saved and the counter stays zero.
			if(tableName.compareToIgnoreCase("ADDRESSDATA") == 0)
			{
				whatToGet.add("CUSTOMER");
				whatToGet.add("SORT1");
				whatToGet.add("NAME");
				whatToGet.add("COUNTRY");
				whatToGet.add("COUNTRYISO");
				whatToGet.add("CITY");
				whatToGet.add("POSTL_COD1");
				whatToGet.add("REGION");
				whatToGet.add("STREET");
				whatToGet.add("TEL1_NUMBR");
				whatToGet.add("FAX_NUMBER");
				whatToGet.add("ADDRESS");
				
			}
			if(tableName.compareToIgnoreCase("SPECIALDATA") == 0)
			{
				whatToGet.add("CUSTOMER");
				whatToGet.add("ZZ_BANKS");
				whatToGet.add("ZZ_BKONT");
				whatToGet.add("ZZ_BANKL");
				whatToGet.add("ZZ_BANKN");
				whatToGet.add("ZZ_BVTYP");
			}		
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, tableParameters, whatToGet);
			
			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());	
				// Only the address pass clears the table, so the special-data pass always works on
				// the rows left by the most recent address pass.
				if(tableName.compareToIgnoreCase("ADDRESSDATA") == 0)
				{
					Customers2Manager.deleteAll();
					log.info("Stare rekordy usuniete.");
				}
				int counter = 0;
				Session session = null;
				Transaction transaction = null;
				
				try
				{
					// One session and one transaction cover the whole loop. Because
					// HibernateException is unchecked, a failure on a single row, Hibernate errors
					// included, is caught by the per-row catch and the loop goes on. The
					// HibernateException handler below therefore sees only a null or closed
					// session, a failed beginTransaction or a failed commit.
					session = HibernateUtil.getSession();
					if ( (session == null) || (!session.isOpen()) )
					{
						throw new HibernateException("Sesja jest null lub zamknieta!");
					}
					transaction = session.beginTransaction();
					for(HashMap<String,Object> oneResult : results)
					{
						try
						{
							String CUSTOMER = oneResult.get("CUSTOMER").toString();
							// Customer numbers keep at least five characters: "0000012345" becomes
							// "12345", and "0000001234" stops at "01234" because stripping ends
							// once the length reaches five.
							while(CUSTOMER != null && CUSTOMER.length() > 5 && CUSTOMER.startsWith("0"))
							{
								CUSTOMER = CUSTOMER.substring(1, CUSTOMER.length());
							}
							if(tableName.compareToIgnoreCase("ADDRESSDATA") == 0)
							{
								String SORT1 = oneResult.get("SORT1").toString();
								String NAME = oneResult.get("NAME").toString();
								String COUNTRY = oneResult.get("COUNTRY").toString();
								String COUNTRYISO = oneResult.get("COUNTRYISO").toString();
								String CITY = oneResult.get("CITY").toString();
								String POSTL_COD1 = oneResult.get("POSTL_COD1").toString();
								String REGION = oneResult.get("REGION").toString();
								String STREET = oneResult.get("STREET").toString();
								String TEL1_NUMBR = oneResult.get("TEL1_NUMBR").toString();
								String FAX_NUMBER = oneResult.get("FAX_NUMBER").toString();
								String ADDRESS = oneResult.get("ADDRESS").toString();
								customer2 = new Customers2();
								customer2.setCustomer_number(CUSTOMER);
								customer2.setSort(SORT1);
								customer2.setCustomer_name(NAME);
								customer2.setCountry(COUNTRY);
								customer2.setCountry_iso(COUNTRYISO);
								customer2.setCity(CITY);
								customer2.setPostal_code(POSTL_COD1);
								customer2.setRegion(REGION);
								customer2.setStreet(STREET);
								customer2.setTel_number(TEL1_NUMBR);
								customer2.setFax_number(FAX_NUMBER);
								customer2.setAddress(ADDRESS);
								Customers2Manager.save(session, customer2);
								counter++;
							}
							if(tableName.compareToIgnoreCase("SPECIALDATA") == 0)
							{				

								String BANKS = oneResult.get("ZZ_BANKS").toString();
								String BKONT = oneResult.get("ZZ_BKONT").toString();
								String BANKL = oneResult.get("ZZ_BANKL").toString();
								String BANKN = oneResult.get("ZZ_BANKN").toString();
								String BVTYP = oneResult.get("ZZ_BVTYP").toString();
								
								// Bank data is written onto the row found only while all five of
								// its bank fields are empty. When that row already holds bank
								// data, a new Customers2 row is saved instead, copying the found
								// row's address fields and carrying this line's bank fields.
								customer2 = Customers2Manager.getCustomer2(session, CUSTOMER);
								if(customer2 != null)
								{
									// StringUtils.isEmpty treats both null and "" as empty, but a
									// single space counts as filled, so a stored blank bank field
									// sends the line to the copy branch.
									if(StringUtils.isEmpty(customer2.getBank_type()) && StringUtils.isEmpty(customer2.getBanks()) && StringUtils.isEmpty(customer2.getBkont())
											 && StringUtils.isEmpty(customer2.getBankl()) && StringUtils.isEmpty(customer2.getBankn()))
									{
										customer2.setBank_type(BVTYP);
										customer2.setBanks(BANKS);
										customer2.setBkont(BKONT);
										customer2.setBankl(BANKL);
										customer2.setBankn(BANKN);
										Customers2Manager.updateCustomer2(session, customer2);
									}
									else
									{
										Customers2 customer = new Customers2();
										
										customer.setCustomer_number(CUSTOMER);
										customer.setSort(customer2.getSort());
										customer.setCustomer_name(customer2.getCustomer_name());
										customer.setCountry(customer2.getCountry());
										customer.setCountry_iso(customer2.getCountry_iso());
										customer.setCity(customer2.getCity());
										customer.setPostal_code(customer2.getPostal_code());
										customer.setRegion(customer2.getRegion());
										customer.setStreet(customer2.getStreet());
										customer.setTel_number(customer2.getTel_number());
										customer.setFax_number(customer2.getFax_number());
										customer.setAddress(customer2.getAddress());
										customer.setBank_type(BVTYP);
										customer.setBanks(BANKS);
										customer.setBkont(BKONT);
										customer.setBankl(BANKL);
										customer.setBankn(BANKN);
										Customers2Manager.save(session, customer);
									}
								}
								else
								{
									// A number with no stored row is only logged, yet the counter
									// below still counts it, so in this pass the logged total is
									// the number of lines handled, not rows saved.
									log.warn("Customer " + CUSTOMER + " has no special data");
								}
								
								counter++;
							}
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
					// The commit runs once after the loop; if it throws, the handler rolls back
					// every save and update of this pass before logging.
					transaction.commit();
				}
				catch (HibernateException e)
				{
					try
					{
						if (transaction != null && session.isOpen())
							transaction.rollback();
						log.error(e.getMessage(),e);
					}
					catch (HibernateException he)
					{
						log.error(he.getMessage(),he);
					}
				}
				catch (Exception e)
				{
					log.error(e.getMessage(),e);
				}
				finally
				{
					// The session is closed on every path, after a commit, a rollback or an
					// unexpected exception alike.
					try
					{
						if (session != null && session.isOpen() )
							session.close();
					}
					catch (HibernateException he)
					{
						log.error(he.getMessage(),he);
					}
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Calls the material list function with MAXROWS 0 and the same single match-all IDRANGE line
	 * used for customers, then logs how many rows came back.
	 */
	private static void SynchronizeMaterials2(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeMaterials(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> tableParameters = new HashMap<String,Object>();
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		JCoTable rangeTable = null;
		String paramTableName = "IDRANGE";
		
		List<HashMap<String,Object>> results = null;
		
		int maxrows = 0;
		try
		{
			log.info("Pobieranie materialow");
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			importParameters.put("MAXROWS", maxrows);
		
			rangeTable = RfcBapiManager.getBAPITableParamWithDestinationDataProvider(connectProperties, destName, funcName, paramTableName);
			if(rangeTable == null)
			{
				throw new Exception("Brak tabeli " + paramTableName + ". Nie mozna ustawic parametrow wyszukiwania dla funkcji " + funcName );
			}
			else
			{
				// The same single include-pattern line as in the customer pass: sign I, option CP
				// and LOW "*" match every material ID.
				rangeTable.appendRow();
				rangeTable.setRow(0);
				rangeTable.setValue("SIGN", "I");
				rangeTable.setValue("OPTION", "CP");
				rangeTable.setValue("LOW", "*");
				rangeTable.setValue("HIGH", " ");
				tableParameters.put(paramTableName, rangeTable);
			}
			
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, tableParameters, null);
			
			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());	
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Reloads the profit centers of controlling area RIE1, the value both sent in the request and
	 * stored on every row. The table is cleared only when rows come back, so a failing or empty
	 * call keeps the stored profit centers.
	 */
	private static void SynchronizeProfitCenters(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeProfitCenters(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sDate = "";
		String sControllingArea = "RIE1";
		
		ProfitCenters profitCenter = null;
		
		try
		{
			log.info("Pobieranie ProfitCenters");
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			// Subtracting one day gives the previous day in the default time zone, formatted
			// yyyy-MM-dd and sent as DATE; "%" is sent for both person-in-charge parameters.
			Date dDate = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dDate);
			calendar.add(Calendar.DATE, -1);
			dDate = calendar.getTime();
			sDate = sdf.format(dDate);
			
			importParameters.put("CONTROLLINGAREA", sControllingArea);
			importParameters.put("IN_CHARGE_USER", "%");
			importParameters.put("PERSONINCHARGE", "%");
			importParameters.put("DATE", sDate);
			whatToGet.add("PROFIT_CTR");
			whatToGet.add("PCTR_NAME");
			whatToGet.add("IN_CHARGE");
		
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
			
			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());	
				ProfitCentersManager.deleteAll();
				int counter = 0;
				for(HashMap<String,Object> oneResult : results)
				{
					try
					{
						String PROFIT_CTR = oneResult.get("PROFIT_CTR").toString();
						String PCTR_NAME = oneResult.get("PCTR_NAME").toString();
						String IN_CHARGE = oneResult.get("IN_CHARGE").toString();
						
						profitCenter = new ProfitCenters();
						profitCenter.setControlling_area(sControllingArea);
						profitCenter.setProfit_ctr(PROFIT_CTR);
						profitCenter.setPctr_name(PCTR_NAME);
						profitCenter.setIn_charge(IN_CHARGE);
						
						ProfitCentersManager.save(profitCenter);
						
						counter++;
						
					}
					catch(Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Loads fixed assets once per company code from getCompanies. For each company the
	 * REQUESTEDTABLESX import structure is fetched, every entry is set to "X" except EXTENSIONOUT,
	 * which gets a blank, and the filled structure goes out with COMPANYCODE. Only ASSET,
	 * SUBNUMBER, DESCRIPT and DESCRIPT2 are read back from each row.
	 */
	private static void SynchronizeFixedAssets(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeFixedAssets(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> resultsPLK = null;
		Assets asset = null;
		JCoStructure structure = null;	
		String structName = "REQUESTEDTABLESX";
		
		List<String> listCompanies = getCompanies();
		for(String COMPANYCODE : listCompanies)
		{
			asset = null;
			try
			{
				log.info("Pobieranie aktywow");
				connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);

				// A null structure makes the first setValue throw NullPointerException; the
				// generic catch logs it and the loop moves to the next company, whose assets stay
				// untouched because the call and the delete have not run yet.
				structure = RfcBapiManager.getBAPIFunctionImportStructureWithDestinationDataProvider(connectProperties, destName, funcName, structName);
				
				structure.setValue("GENERALDATA", "X" );
				structure.setValue("INVENTORY", "X" );
				structure.setValue("POSTINGINFORMATION", "X" );
				structure.setValue("TIMEDEPENDENTDATA", "X" );
				structure.setValue("ALLOCATIONS", "X" );
				structure.setValue("ORIGIN", "X" );
				structure.setValue("INVESTACCTASSIGNMNT", "X" );
				structure.setValue("NETWORTHVALUATION", "X" );			
				structure.setValue("REALESTATE", "X" );
				structure.setValue("INSURANCE", "X" );
				structure.setValue("LEASING", "X" );
				structure.setValue("DEPRECIATIONAREAS", "X" );			
				structure.setValue("DEPRECIATIONAREAVALS", "X" );
				structure.setValue("EXTENSIONOUT", " " );
				structure.setValue("INVESTMENT_SUPPORT", "X" );
				
				importParameters.put("COMPANYCODE", COMPANYCODE);
				// The filled structure travels as an import parameter under its own name; the map
				// is shared across companies, so each iteration overwrites both COMPANYCODE and
				// the structure entry.
				importParameters.put(structName, structure);
				
				whatToGet.add("ASSET");
				whatToGet.add("SUBNUMBER");
				whatToGet.add("DESCRIPT");
				whatToGet.add("DESCRIPT2");

				int counter = 0;
				// The call comes first, so a failed call keeps the company's assets, while an
				// empty result removes them.
				resultsPLK = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
				AssetsManager.deleteAll(COMPANYCODE);
				
				if(resultsPLK != null && resultsPLK.size() != 0)
				{
					log.info("Ilosc rezultatow: " + resultsPLK.size() + " dla COMPANYCODE=" + COMPANYCODE);
					for(HashMap<String,Object> oneResult : resultsPLK)
					{
						try
						{
							String ASSET = oneResult.get("ASSET").toString();
							String SUBNUMBER = oneResult.get("SUBNUMBER").toString();
							String DESCRIPT = oneResult.get("DESCRIPT").toString();
							String DESCRIPT2 = oneResult.get("DESCRIPT2").toString();
							
							// Leading zeros of the asset number are removed with no minimum
							// length, e.g. "000000100023" becomes "100023"; SUBNUMBER is stored
							// exactly as returned.
							while(ASSET != null && ASSET.startsWith("0"))
							{
								ASSET = ASSET.substring(1, ASSET.length());
							}					
							asset = new Assets();
							asset.setCompany_code(COMPANYCODE);
							asset.setAsset_number(ASSET);
							asset.setSub_no(SUBNUMBER);
							// The description prefers DESCRIPT and falls back to DESCRIPT2; when
							// both are null or empty it is left unset on the new entity.
							if(!Tools.isNullOrEmpty(DESCRIPT))
							{
								asset.setDescription(DESCRIPT);
							}
							else if(!Tools.isNullOrEmpty(DESCRIPT2))
							{
								asset.setDescription(DESCRIPT2);
							}
							AssetsManager.save(asset);
							counter++;
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
				}
				else
				{
					log.warn("Brak wynikow wykonania funkcji " + funcName + " dla COMPANYCODE=" + COMPANYCODE);
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			catch(JCoException e)
			{
				log.error(e.getMessage(), e);
			}
			catch(IllegalStateException providerAlreadyRegisteredException)
			{
				log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
			}
			catch(Exception e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}
		
	/**
	 * Replaces the tax-code table with the rows of data set PARAM 7, keeping per row the language,
	 * procedure, code, text, country, condition number and rate. The delete runs only after a
	 * non-empty result, so a failing or empty call keeps the stored codes.
	 */
	private static void SynchronizeTaxCodes(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeTaxCodes(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		TaxCodes taxCode = null;	
		
		{
			try
			{
				log.info("Pobieranie kodow podatkow");
				connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
				
				importParameters.put("PARAM", "7");
	
				whatToGet.add("SPRAS");
				whatToGet.add("KALSM");
				whatToGet.add("MWSKZ");
				whatToGet.add("TEXT1");
				whatToGet.add("ALAND");
				whatToGet.add("KNUMH");
				whatToGet.add("KBETR");
				results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
		
				if(results != null && results.size() != 0)
				{
					log.info("Ilosc rezultatow: " + results.size());	
					TaxCodesManager.deleteAll();
					int counter = 0;
					for(HashMap<String,Object> oneResult : results)
					{
						try
						{	
							String SPRAS = oneResult.get("SPRAS").toString();
							String KALSM = oneResult.get("KALSM").toString();
							String MWSKZ = oneResult.get("MWSKZ").toString();
							String TEXT1 = oneResult.get("TEXT1").toString();
							String ALAND = oneResult.get("ALAND").toString();
							String KNUMH = oneResult.get("KNUMH").toString();
							String sKBETR = oneResult.get("KBETR").toString();
							// The rate falls back to -1.0 when KBETR is empty or does not parse,
							// so a stored -1.0 marks a row whose rate was missing or unreadable:
							// "23.00" gives 23.0, while "" and "n/a" both give -1.0 and the row is
							// still saved.
							double KBETR = -1.0;
							if(!Tools.isNullOrEmpty(sKBETR))
							{
								try
								{
									KBETR = Double.parseDouble(sKBETR);
								}
								catch(NumberFormatException e)
								{
									KBETR = -1.0;
								}
							}
							taxCode = new TaxCodes();
							taxCode.setProcedure_name(KALSM);
							taxCode.setTax_code(MWSKZ);
							taxCode.setTax_name(TEXT1);
							taxCode.setDeparture_country(ALAND);
							taxCode.setCondition_number(KNUMH);
							taxCode.setTax_rate(KBETR);
							taxCode.setLanguage(SPRAS);
							
							TaxCodesManager.save(taxCode);
							
							counter++;
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
					log.info("Ilosc dodanych wynikow: " + counter);
				}
				else
				{
					log.warn("Brak wynikow wykonania funkcji " + funcName);
				}
			}
			catch(JCoException e)
			{
				log.error(e.getMessage(), e);
			}
			catch(IllegalStateException providerAlreadyRegisteredException)
			{
				log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
			}
			catch(Exception e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Replaces the vendor table with the rows of data set PARAM 8. The delete runs only after a
	 * non-empty result. Each row keeps company, number, name, city, sort key, country, tax number,
	 * account group, payment terms, account and five bank fields.
	 */
	private static void SynchronizeVendors(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeVendors(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		Vendors vendor = new Vendors();	
		
		{	
			try
			{
				log.info("Pobieranie sprzedawcow");
				connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
				
				importParameters.put("PARAM", "8");

				whatToGet.add("BUKRS");
				whatToGet.add("LIFNR");
				whatToGet.add("NAME1");
				whatToGet.add("ORT01");
				whatToGet.add("SORTL");
				whatToGet.add("LAND1");
				whatToGet.add("STCEG");
				whatToGet.add("KTOKK");
				whatToGet.add("STCD2");
				whatToGet.add("ZTERM");
				whatToGet.add("AKONT");
				whatToGet.add("BANKS");
				whatToGet.add("BKONT");
				whatToGet.add("BANKL");
				whatToGet.add("BANKN");
				whatToGet.add("BVTYP");		

				results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
		
				if(results != null && results.size() != 0)
				{
					log.info("Ilosc rezultatow: " + results.size());
					VendorsManager.deleteAll();
					int counter = 0;
					for(HashMap<String,Object> oneResult : results)
					{
						try
						{	
							String BUKRS = oneResult.get("BUKRS").toString();
							String LIFNR = oneResult.get("LIFNR").toString();
							String NAME1 = oneResult.get("NAME1").toString();
							String ORT01 = oneResult.get("ORT01").toString();
							String SORTL = oneResult.get("SORTL").toString();
							String LAND1 = oneResult.get("LAND1").toString();
							String STCEG = oneResult.get("STCEG").toString();
							String KTOKK = oneResult.get("KTOKK").toString();
							String STCD2 = oneResult.get("STCD2").toString();
							String ZTERM = oneResult.get("ZTERM").toString();
							String AKONT = oneResult.get("AKONT").toString();
							String BANKS = oneResult.get("BANKS").toString();
							String BKONT = oneResult.get("BKONT").toString();
							String BANKL = oneResult.get("BANKL").toString();
							String BANKN = oneResult.get("BANKN").toString();
							String BVTYP = oneResult.get("BVTYP").toString();

							// Vendor numbers keep at least five characters: "0000100200" becomes
							// "100200", while "0000000042" stops at "00042" once the length
							// reaches five.
							while(LIFNR != null && LIFNR.length() > 5 && LIFNR.startsWith("0"))
							{
								LIFNR = LIFNR.substring(1, LIFNR.length());
							}
							if(BANKS == null)
							{
								BANKS = "";
							}
							if(BKONT == null)
							{
								BKONT = "";
							}
							if(BANKL == null)
							{
								BANKL = "";
							}
							if(BANKN == null)
							{
								BANKN = "";
							}
							if(BVTYP == null)
							{
								BVTYP = "";
							}
							vendor = new Vendors();
							vendor.setCompany_code(BUKRS);
							vendor.setVendor_number(LIFNR);
							vendor.setVendor_name(NAME1);
							
							vendor.setVendor_city(ORT01);
							vendor.setVendor_sort(SORTL);
							vendor.setVendor_country_key(LAND1);
							// The tax number prefers STCEG, falls back to STCD2 and otherwise is
							// set to ""; for example, an empty STCEG with STCD2 "12345" stores
							// "12345".
							if(!Tools.isNullOrEmpty(STCEG))
							{
								vendor.setVendor_tax_no(STCEG);
							}
							else if(!Tools.isNullOrEmpty(STCD2))
							{
								vendor.setVendor_tax_no(STCD2);
							}
							else
							{
								vendor.setVendor_tax_no("");
							}
							vendor.setVendor_account_group(KTOKK);
							vendor.setPayment_termcode(ZTERM);
							vendor.setAccount(AKONT);
							vendor.setBanks(BANKS);
							vendor.setBkont(BKONT);
							vendor.setBankl(BANKL);
							vendor.setBankn(BANKN);
							vendor.setBank_type(BVTYP);
							
							VendorsManager.save(vendor);
							
							counter++;
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
					log.info("Ilosc dodanych wynikow: " + counter);
				}
				else
				{
					log.warn("Brak wynikow wykonania funkcji " + funcName);
				}
			}
			catch(JCoException e)
			{
				log.error(e.getMessage(), e);
			}
			catch(IllegalStateException providerAlreadyRegisteredException)
			{
				log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
			}
			catch(Exception e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Replaces payment terms with the rows of data set PARAM 2. The delete runs only after a
	 * non-empty result, and every saved row carries the same ZSPRAS value that was sent with the
	 * request.
	 */
	private static void SynchronizePaymentCodes(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizePaymentCodes(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		// ZSPRAS is both sent as an import value and stored as the language of every saved row, so
		// the two always agree.
		String ZSPRAS = "E";
		PaymentCodes paymentCode = null;	
		
		{
			try
			{
				log.info("Pobieranie kodow platnosci");
				connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
				
				importParameters.put("PARAM", "2");
				importParameters.put("ZSPRAS", ZSPRAS);
			
				whatToGet.add("ZTERM");
				whatToGet.add("ZTAG1");
				whatToGet.add("ZTAG2");
				whatToGet.add("ZPRZ1");
				whatToGet.add("ZSMN1");
				whatToGet.add("ZSTG1");
				whatToGet.add("VTEXT");
				results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
		
				if(results != null && results.size() != 0)
				{
					log.info("Ilosc rezultatow: " + results.size());	
					PaymentCodesManager.deleteAll();
					int counter = 0;
					for(HashMap<String,Object> oneResult : results)
					{
						try
						{	
							String ZTERM = oneResult.get("ZTERM").toString();
							
							int ZTAG1 = 0;
							String sZTAG1 = oneResult.get("ZTAG1").toString();
														
							int ZTAG2 = 0;
							String sZTAG2 = oneResult.get("ZTAG2").toString();
							
							double ZPRZ1 = 0.0;
							String sZPRZ1 = oneResult.get("ZPRZ1").toString();
							
							int ZSMN1 = 0;
							String sZSMN1 = oneResult.get("ZSMN1").toString();
							
							int ZSTG1 = 0;
							String sZSTG1 = oneResult.get("ZSTG1").toString();
							
							String VTEXT = oneResult.get("VTEXT").toString();

							// Numeric columns default to 0 or 0.0 when empty; non-empty text must
							// parse. For example ZTAG1 "30" gives 30, while "30.5" makes
							// Integer.parseInt throw NumberFormatException and the whole row is
							// skipped before save.
							if(!Tools.isNullOrEmpty(sZTAG1))
							{
								ZTAG1 = Integer.parseInt(sZTAG1);
							}
							if(!Tools.isNullOrEmpty(sZTAG2))
							{
								ZTAG2 = Integer.parseInt(sZTAG2);
							}
							if(!Tools.isNullOrEmpty(sZPRZ1))
							{
								ZPRZ1 = Double.parseDouble(sZPRZ1);
							}
							if(!Tools.isNullOrEmpty(sZSMN1))
							{
								ZSMN1 = Integer.parseInt(sZSMN1);
							}
							if(!Tools.isNullOrEmpty(sZSTG1))
							{
								ZSTG1 = Integer.parseInt(sZSTG1);
							}
							paymentCode = new PaymentCodes();
							paymentCode.setPayterm_code(ZTERM);
							paymentCode.setDays_for_payment1(ZTAG1);						
							paymentCode.setDays_for_payment2(ZTAG2);
							
							paymentCode.setDiscount(ZPRZ1);
							paymentCode.setAdditional_months_sc(ZSMN1);
							
							paymentCode.setDue_date_sc(ZSTG1);
							paymentCode.setPayterm_descr(VTEXT);
							paymentCode.setLanguage(ZSPRAS);
							
							PaymentCodesManager.save(paymentCode);
							
							counter++;
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
					log.info("Ilosc dodanych wynikow: " + counter);
				}
				else
				{
					log.warn("Brak wynikow wykonania funkcji " + funcName);
				}
			}
			catch(JCoException e)
			{
				log.error(e.getMessage(), e);
			}
			catch(IllegalStateException providerAlreadyRegisteredException)
			{
				log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
			}
			catch(Exception e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Loads internal orders once per company code with PARAM 11 and ZCOMPANY_CODE. As in the
	 * account step, each call that returns clears that company's orders before saving, even when
	 * no rows came back, while a call that throws keeps them.
	 */
	private static void SynchronizeInternalOrders(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeInternalOrders(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> resultsPLK = null;
		List<String> listCompanies = getCompanies();
		for(String ZCOMPANY_CODE : listCompanies)
		{
			InternalOrders internalOrder = null;
			try
			{
				log.info("Pobieranie wewnetrznych zamowien dla ZCOMPANY_CODE=" + ZCOMPANY_CODE);
				connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
				
				importParameters.put("PARAM", "11");
				importParameters.put("ZCOMPANY_CODE", ZCOMPANY_CODE);
				whatToGet.add("AUFNR");
				whatToGet.add("KTEXT");
		
				resultsPLK = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
	
				InternalOrdersManager.deleteAll(ZCOMPANY_CODE);
				int counter = 0;
				if(resultsPLK != null && resultsPLK.size() != 0)
				{
					log.info("Ilosc rezultatow dla ZCOMPANY_CODE=" + ZCOMPANY_CODE + ": " + resultsPLK.size());
					for(HashMap<String,Object> oneResult : resultsPLK)
					{
						try
						{
							String AUFNR = oneResult.get("AUFNR").toString();
							String KTEXT = oneResult.get("KTEXT").toString();
							// Leading zeros of the order number are removed with no minimum
							// length, so "000000400123" is stored as "400123".
							while(AUFNR != null && AUFNR.startsWith("0"))
							{
								AUFNR = AUFNR.substring(1, AUFNR.length());
							}
							internalOrder = new InternalOrders();
							internalOrder.setCompany_code(ZCOMPANY_CODE);
							internalOrder.setOrder_number(AUFNR);
							internalOrder.setDescription(KTEXT);
							InternalOrdersManager.save(internalOrder);
							counter++;
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
				}
				else
				{
					log.warn("Brak wynikow wykonania funkcji " + funcName + " dla ZCOMPANY_CODE=" + ZCOMPANY_CODE);
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			catch(JCoException e)
			{
				log.error(e.getMessage(), e);
			}
			catch(IllegalStateException providerAlreadyRegisteredException)
			{
				log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
			}
			catch(Exception e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Replaces the material table with the rows of data set PARAM 10, stored with the language
	 * value sent. The delete runs only after a non-empty result, so a failing or empty call keeps
	 * the stored materials.
	 */
	private static void SynchronizeMaterials(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeMaterials2(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();	
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		String ZSPRAS = "E";
		Materials material = null;
		
		{	
			try
			{
				log.info("Pobieranie materialow");
				connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
				
				importParameters.put("PARAM", "10");
				importParameters.put("ZSPRAS", ZSPRAS);
	
				whatToGet.add("MATNR");
				whatToGet.add("MAKTX");
				results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
				
		
				if(results != null && results.size() != 0)
				{
					log.info("Ilosc rezultatow: " + results.size());	
					MaterialsManager.deleteAll();
					
					int counter = 0;
					for(HashMap<String,Object> oneResult : results)
					{
						try
						{			
							String MATNR = oneResult.get("MATNR").toString();
							String MAKTX = oneResult.get("MAKTX").toString();
							
							while(MATNR != null && MATNR.startsWith("0"))
							{
								MATNR = MATNR.substring(1, MATNR.length());
							}
							// Material numbers lose every leading zero above, and names lose
							// surrounding spaces here, e.g. "  BOLT M8  " becomes "BOLT M8".
							MAKTX = MAKTX.trim();
							material = new Materials();
							material.setMaterial_number(MATNR);
							material.setMaterial_name(MAKTX);
							material.setLanguage(ZSPRAS);
							MaterialsManager.save(material);
							counter++;
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
					log.info("Ilosc dodanych wynikow: " + counter);
				}
				else
				{
					log.warn("Brak wynikow wykonania funkcji " + funcName);
				}
			}
			catch(JCoException e)
			{
				log.error(e.getMessage(), e);
			}
			catch(IllegalStateException providerAlreadyRegisteredException)
			{
				log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
			}
			catch(Exception e)
			{
				log.error(e.getMessage(), e);
			}
		}
	} 
	
	/**
	 * For each company code, reads customers with PARAM 15 and replaces that company's rows. In
	 * the same pass it then reads the customers of code "NOK" and replaces them too, so NOK is
	 * queried once per company in the list.
	 */
	private static void SynchronizeCustomers(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeCustomers2(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();	
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> resultsPLK = null;
		List<HashMap<String,Object>> resultsNOK = null;
		
		List<String> listCompanies = getCompanies();
		for(String ZCOMPANY_CODE : listCompanies)
		{	
			Customers customer = null;
			try
			{
				log.info("Pobieranie klientow dla ZCOMPANY_CODE=" + ZCOMPANY_CODE);
				connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
				
				// The same import map later carries "NOK" under ZCOMPANY_CODE, so PARAM 15 and the
				// column list are shared by both calls of one iteration.
				importParameters.put("PARAM", "15");
				importParameters.put("ZCOMPANY_CODE", ZCOMPANY_CODE);
				whatToGet.add("KUNNR");
				whatToGet.add("LAND1");
				whatToGet.add("NAME1");
				resultsPLK = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
				
				// Only this company's rows are removed here. The NOK rows are replaced below.
				CustomersManager.deleteAll(ZCOMPANY_CODE);
				int counter = 0;
				if(resultsPLK != null && resultsPLK.size() != 0)
				{
					log.info("Ilosc rezultatow dla ZCOMPANY_CODE=" + ZCOMPANY_CODE + ": " + resultsPLK.size());
					for(HashMap<String,Object> oneResult : resultsPLK)
					{
						try
						{
							String KUNNR = oneResult.get("KUNNR").toString();
							String LAND1 = oneResult.get("LAND1").toString();
							String NAME1 = oneResult.get("NAME1").toString();
							
							// Customer numbers from the company call keep at least five
							// characters, as in the other customer step; the NOK call below stores
							// KUNNR exactly as returned, leading zeros included.
							while(KUNNR != null && KUNNR.length() > 5 && KUNNR.startsWith("0"))
							{
								KUNNR = KUNNR.substring(1, KUNNR.length());
							}
							customer = new Customers();
							customer.setCompany_code(ZCOMPANY_CODE);
							customer.setCustomer_number(KUNNR);
							customer.setCustomer_name(NAME1);
							customer.setCountry_key(LAND1);
							CustomersManager.save(customer);
							counter++;
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
				}
				else
				{
					log.warn("Brak wynikow wykonania funkcji " + funcName + "dla ZCOMPANY_CODE=" + ZCOMPANY_CODE);
				}
				// Reassigning the loop variable only changes the code for the rest of this
				// iteration; the next iteration still takes the next company from the list. With
				// an empty company list the NOK customers are never reloaded.
				ZCOMPANY_CODE = "NOK";
				log.info("Pobieranie klientow dla ZCOMPANY_CODE=" + ZCOMPANY_CODE);
				importParameters.put("ZCOMPANY_CODE", ZCOMPANY_CODE);
				resultsNOK = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
				// NOK rows are cleared after any call that returns, even an empty one, and the
				// connection properties built for the company call are reused for this call.
				CustomersManager.deleteAll(ZCOMPANY_CODE);
				if(resultsNOK != null && resultsNOK.size() != 0)
				{
					log.info("Ilosc rezultatow dla ZCOMPANY_CODE=" + ZCOMPANY_CODE + ": " + resultsNOK.size());
					for(HashMap<String,Object> oneResult : resultsNOK)
					{
						try
						{
							String KUNNR = oneResult.get("KUNNR").toString();
							String LAND1 = oneResult.get("LAND1").toString();
							String NAME1 = oneResult.get("NAME1").toString();
							customer = new Customers();
							customer.setCompany_code(ZCOMPANY_CODE);
							customer.setCustomer_number(KUNNR);
							customer.setCustomer_name(NAME1);
							customer.setCountry_key(LAND1);
							CustomersManager.save(customer);
							counter++;
							
						}
						catch(Exception e)
						{
							log.error(e.getMessage(), e);
						}
					}
				}
				else
				{
					log.warn("Brak wynikow wykonania funkcji " + funcName + "dla ZCOMPANY_CODE=" + ZCOMPANY_CODE);
				}
				// The logged count adds the company rows and the NOK rows saved in this iteration.
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			catch(JCoException e)
			{
				log.error(e.getMessage(), e);
			}
			catch(IllegalStateException providerAlreadyRegisteredException)
			{
				log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
			}
			catch(Exception e)
			{
				log.error(e.getMessage(), e);
			}
		}
	} 

	/**
	 * Replaces the country table with data set PARAM 9, one row per LAND1 code with its LANDX name
	 * and the language value sent. The delete runs only after a non-empty result.
	 */
	private static void SynchronizeCountries(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeCountries(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();	
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		String ZSPRAS = "E";
		Countries country = null;
		
		try
		{
			log.info("Pobieranie krajow");
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			importParameters.put("PARAM", "9");
			importParameters.put("ZSPRAS", ZSPRAS);
			whatToGet.add("LAND1");
			whatToGet.add("LANDX");
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);

			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());	
				CountriesManager.deleteAll();
				int counter = 0;
				for(HashMap<String,Object> oneResult : results)
				{
					try
					{	
						String LAND1 = oneResult.get("LAND1").toString();
						String LANDX = oneResult.get("LANDX").toString();
						
						country = new Countries();
						country.setCountry_code(LAND1);
						country.setCountry_name(LANDX);
						country.setLanguage(ZSPRAS);
						
						CountriesManager.save(country);
						
						counter++;
						
					}
					catch(Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	} 
	
	/**
	 * Replaces the product hierarchy with data set PARAM 13, storing each PRODH with its VTEXT
	 * description and the language value sent. The delete runs only after a non-empty result.
	 */
	private static void SynchronizeProductsHierarchy(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeProductsHierarchy(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();	
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		String ZSPRAS = "E";
		ProductsHierarchy productHierarchy = null;
		
		try
		{
			log.info("Pobieranie hierarchii produktow");
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			importParameters.put("PARAM", "13");
			importParameters.put("ZSPRAS", ZSPRAS);
			whatToGet.add("PRODH");
			whatToGet.add("VTEXT");
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);

			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());
				ProductsHierarchyManager.deleteAll();
				int counter = 0;
				for(HashMap<String,Object> oneResult : results)
				{
					try
					{
						String PRODH = oneResult.get("PRODH").toString();
						String VTEXT = oneResult.get("VTEXT").toString();
						
						productHierarchy = new ProductsHierarchy();
						productHierarchy.setProduct_hierarchy(PRODH);
						productHierarchy.setDescription(VTEXT);
						productHierarchy.setLanguage(ZSPRAS);
						ProductsHierarchyManager.save(productHierarchy);
						
						counter++;				
					}
					catch(Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	} 
	
	/**
	 * Replaces the plant table with data set PARAM 1, keeping BWKEY as area, BUKRS, WERKS, one
	 * name, street, a trimmed city and the language value sent. The delete runs only after a
	 * non-empty result.
	 */
	private static void SynchronizePlants(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizePlants(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();	
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		String ZSPRAS = "E";
		Plants plant = null;
		
		try
		{
			log.info("Pobieranie klientow");
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			importParameters.put("PARAM", "1");
			importParameters.put("ZSPRAS", ZSPRAS);
			
			whatToGet.add("BWKEY");
			whatToGet.add("BUKRS");
			whatToGet.add("WERKS");
			whatToGet.add("NAME1");
			whatToGet.add("NAME2");
			whatToGet.add("STRAS");
			whatToGet.add("ORT01");
			
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);

			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());
				PlantsManager.deleteAll();
				int counter = 0;
				for(HashMap<String,Object> oneResult : results)
				{
					try
					{			
						String BWKEY = oneResult.get("BWKEY").toString();
						String BUKRS = oneResult.get("BUKRS").toString();
						String WERKS = oneResult.get("WERKS").toString();
						String NAME1 = oneResult.get("NAME1").toString();
						String NAME2 = oneResult.get("NAME2").toString();
						String STRAS = oneResult.get("STRAS").toString();
						String ORT01 = oneResult.get("ORT01").toString();
						
						// The city is trimmed before storage, e.g. "LODZ   " becomes "LODZ"; the
						// street is stored as returned.
						ORT01 = ORT01.trim();
						
						plant = new Plants();
						plant.setArea(BWKEY);
						plant.setCompany_code(BUKRS);
						plant.setPlant(WERKS);
						// The name prefers NAME1 and falls back to NAME2; when both are null or
						// empty the name stays unset on the entity.
						if(!Tools.isNullOrEmpty(NAME1))
						{
							plant.setName(NAME1);
						}
						else if(!Tools.isNullOrEmpty(NAME2))
						{
							plant.setName(NAME2);
						}
						plant.setCity(ORT01);
						plant.setAddress(STRAS);
						plant.setLanguage(ZSPRAS);
						
						PlantsManager.save(plant);
						counter++;
						
					}
					catch(Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	} 
	/**
	 * Replaces the indicator table with data set PARAM 3, storing SHBKZ and LTEXT from each row
	 * map. A row lacking either key throws on toString and is skipped by the per-row catch; the
	 * delete runs only after a non-empty result.
	 */
	private static void SynchronizeGLIndicators(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeGLIndicators(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();	
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		GLIndicators glIndicator = null;
		
		try
		{
			log.info("Pobieranie GL Indicator");
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			importParameters.put("PARAM", "3");
			
			whatToGet.add("SHBKZ");
			whatToGet.add("LTEXT");
			
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, null);
			
			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());	
				GLIndicatorsManager.deleteAll();
				int counter = 0;
				for(HashMap<String,Object> oneResult : results)
				{
					try
					{			
						String SHBKZ = oneResult.get("SHBKZ").toString();
						String LTEXT = oneResult.get("LTEXT").toString();

						glIndicator = new GLIndicators();
						glIndicator.setIndicator(SHBKZ);
						glIndicator.setDescription(LTEXT);
						
						GLIndicatorsManager.save(glIndicator);
						counter++;
						
					}
					catch(Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Replaces the bank-account table with data set PARAM 4, storing LZBKZ as state_indicator and
	 * ZWCK1 as reason_for_payment. A row lacking either key is skipped by the per-row catch, and
	 * the delete runs only after a non-empty result.
	 */
	private static void SynchronizeBankAccounts(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ SynchronizeBankAccounts(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();	
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;
		BankAccounts bankAccount = null;
		
		try
		{
			log.info("Pobieranie kont bankowych");
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			importParameters.put("PARAM", "4");
			
			whatToGet.add("LZBKZ");
			whatToGet.add("ZWCK1");
			
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, null);
			
			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());	
				BankAccountsManager.deleteAll();
				int counter = 0;
				for(HashMap<String,Object> oneResult : results)
				{
					try
					{			
						String LZBKZ = oneResult.get("LZBKZ").toString();
						String ZWCK1 = oneResult.get("ZWCK1").toString();

						bankAccount = new BankAccounts();
						bankAccount.setState_indicator(LZBKZ);
						bankAccount.setReason_for_payment(ZWCK1);
						
						BankAccountsManager.save(bankAccount);
						counter++;
						
					}
					catch(Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Public counterpart of the daily exchange-rate step for a chosen day. sDate must be
	 * yyyy-MM-dd; the parsed day is sent as DATE and stored as currency_date, and the same PLN
	 * filter and exists check decide which rows are saved. Connection settings are read from the
	 * Shark properties here.
	 */
	public static void SynchronizeExchangeRatesForDay(String sDate)
	{
		log.info("************ SynchronizeExchangeRatesForDay(sDate="+sDate+") ************");
		Properties connectProperties = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String exchRateTime = "";
		ExchangeRates exchangeRate = null;
		HashMap<String,Object> importParameters = new HashMap<String,Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String,Object>> results = null;

		String destName = "";
		String funcName = "BAPI_EXCHRATE_GETCURRENTRATES";
		String tableName = "EXCH_RATE_LIST";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";
		Date dDate = null;
		
		try
		{
			// Text that does not parse is turned into one exception with a readable message, which
			// the last catch only logs, so nothing is fetched. The formatter is lenient by
			// default, so an out-of-range field such as month 13 is rolled forward rather than
			// rejected.
			try
			{
				dDate = sdf.parse(sDate);
			}
			catch(Exception e)
			{
				throw new Exception("Parametr zadania nie jest poprawnym formatem daty. Akceptowany format to yyyy-MM-dd");
			}
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			
			log.info("Pobieranie kursow walut z dnia " + sDate);
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			// Formatting the parsed date again normalises the text, so a lenient input that rolled
			// over is both sent and stored in its rolled form.
			exchRateTime = sdf.format(dDate);
			
			importParameters.put("DATE", exchRateTime);
			importParameters.put("DATE_TYPE", "V");
			importParameters.put("RATE_TYPE", "M");
			importParameters.put("SHOW_PROTOCOL", "false");
			whatToGet.add("VALID_FROM");
			whatToGet.add("FROM_CURR");
			whatToGet.add("TO_CURRNCY");
			whatToGet.add("EXCH_RATE");
			whatToGet.add("FROM_FACTOR");
			
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);
			
			if(results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow kursow walut z dnia " + sDate +": " + results.size());	
				int counter = 0;
				for(HashMap<String,Object> oneResult : results)
				{
					try
					{
						String VALID_FROM = "";
						Date dVALID_FROM = (Date) oneResult.get("VALID_FROM");
						String FROM_CURR = oneResult.get("FROM_CURR").toString();
						String TO_CURRNCY = oneResult.get("TO_CURRNCY").toString();
						String EXCH_RATE = oneResult.get("EXCH_RATE").toString();
						String FROM_FACTOR = oneResult.get("FROM_FACTOR").toString();
						
						int iFROM_FACTOR = 0;
						
						if(TO_CURRNCY.equalsIgnoreCase("PLN"))
						{
							Double dExch_rate = Double.parseDouble(EXCH_RATE);
							VALID_FROM = sdf.format(dVALID_FROM);
							
							exchangeRate = ExchangeRatesManager.exists(exchRateTime, VALID_FROM, FROM_CURR, dExch_rate);
							if(exchangeRate == null)
							{
								exchangeRate = new ExchangeRates();
								exchangeRate.setCurrency_date(exchRateTime);
								exchangeRate.setValid_from(VALID_FROM);
								exchangeRate.setCurrency(FROM_CURR);
								exchangeRate.setCurrency_rate(dExch_rate);
								iFROM_FACTOR = Integer.parseInt(FROM_FACTOR);
								exchangeRate.setFactor(iFROM_FACTOR);
								ExchangeRatesManager.save(exchangeRate);
								counter++;
							}
						}
					}
					catch(Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
				log.info("Ilosc dodanych wynikow: " + counter);
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Builds invoice-line candidates for purchase orders: it lists order items, then for each item
	 * reads incoterms, item history and conditions with further calls, and emits copies of the
	 * item for receipts, a correction and extra-cost conditions. The flags are tested with equals
	 * on the argument, so a null flag throws when tested and ends that item in the per-item catch.
	 * Rows are merged by key and returned sorted; set-up and list-call errors are rethrown.
	 */
	public static List<Map<String, Object>> GetPurchaseOrderItems(String sPoNumber, String sVendorCode, String sMaterialCode, String raw_material_position, String additional_costs, String correction) throws Exception, JCoException, IllegalStateException
	{
		log.trace("************ GetPurchaseOrderItems(sPoNumber="+sPoNumber+", sVendorCode="+sVendorCode+", sMaterialCode="+sMaterialCode+") ************");
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		String destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
		String hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
		String sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
		String client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");

		String funcName = "BAPI_PO_GETITEMS";
		String tableName = "PO_ITEMS";
		
		Properties connectProperties = null;
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String, Object>> results = null;
		try
		{
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			// Each filter is sent only when non-empty; with all three empty the list call goes out
			// with WITH_PO_HEADERS alone.
			if (!Tools.isNullOrEmpty(sPoNumber))
			{
				importParameters.put("PURCHASEORDER", sPoNumber);
			}
			if (!Tools.isNullOrEmpty(sVendorCode))
			{
				importParameters.put("VENDOR", sVendorCode);
			}
			if (!Tools.isNullOrEmpty(sMaterialCode))
			{
				importParameters.put("PUR_MAT", sMaterialCode);
			}
			importParameters.put("WITH_PO_HEADERS", "X");
			
			log.info("Pobieranie zamowien");
			whatToGet.clear();
			whatToGet.add("PO_NUMBER");
			whatToGet.add("PO_ITEM");
			whatToGet.add("DISP_QUAN");
			whatToGet.add("UNIT");
			whatToGet.add("NET_PRICE");
			whatToGet.add("PRICE_UNIT");
			whatToGet.add("TAX_CODE");
			whatToGet.add("PUR_MAT");
			whatToGet.add("PLANT");
			whatToGet.add("SHORT_TEXT");
			whatToGet.add("CONV_NUM1");
			whatToGet.add("CONV_DEN1");

			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null, whatToGet);

			if (results != null && results.size() != 0)
			{
				log.info("Ilosc rezultatow: " + results.size());
				for (HashMap<String, Object> oneResult : results)
				{
					try
					{
						// Per-item state: hmPOHistory holds the keys item_year_doc_docitem_process
						// of history lines still counted, hmPZStornoHistory the keys of 102 and
						// 122 lines, and hmPOHistoryData, per PO item, four parallel vectors of
						// quantity, document, year and document item from PROCESS_ID 1 lines.
						HashMap<String, String> hmPOHistory = new HashMap<String, String>();
						HashMap<String, String> hmPZStornoHistory = new HashMap<String, String>();
						HashMap<String, HashMap<String, Vector<String>>> hmPOHistoryData = new HashMap<String, HashMap<String, Vector<String>>>();
								
						// oneItem is a template and is never added to the result itself; only
						// copies of it, with their own quantity and references, and condition rows
						// built from its values reach the result.
						HashMap<String, Object> oneItem = new HashMap<String, Object>();						
						String PO_NUMBER = oneResult.get("PO_NUMBER").toString();
						String PO_ITEM = oneResult.get("PO_ITEM").toString();
						String DISP_QUAN = oneResult.get("DISP_QUAN").toString();
						String UNIT = oneResult.get("UNIT").toString();
						String NET_PRICE = oneResult.get("NET_PRICE").toString();
						String PRICE_UNIT = oneResult.get("PRICE_UNIT").toString();
						String TAX_CODE = oneResult.get("TAX_CODE").toString();
						String PUR_MAT = oneResult.get("PUR_MAT").toString();
						String PLANT = oneResult.get("PLANT").toString();
						String SHORT_TEXT = oneResult.get("SHORT_TEXT").toString();
						String CONV_NUM1 = oneResult.get("CONV_NUM1").toString();
						String CONV_DEN1 = oneResult.get("CONV_DEN1").toString();
									
						String REF_DOC_NO = "";
						String REF_DOC = "";
						String REF_DOC_YR = "";
						String REF_DOC_IT = "";
						String QUANTITY = "";
						String MOVE_TYPE = "";

						// The material loses every leading zero so it can be compared with the
						// detail and history materials, which are stripped before the comparisons
						// below.
						while (PUR_MAT != null && PUR_MAT.startsWith("0"))
						{
							PUR_MAT = PUR_MAT.substring(1, PUR_MAT.length());
						}
						log.debug("NET_PRICE:" + NET_PRICE);
						log.debug("PRICE_UNIT: " + PRICE_UNIT);
						log.debug("CONV_NUM1:" + CONV_NUM1);
						log.debug("CONV_DEN1:" + CONV_DEN1);
						log.debug("new NET_PRICE:" + NET_PRICE);
						
						oneItem.put("po_number", PO_NUMBER);
						oneItem.put("po_item", PO_ITEM);
						oneItem.put("po_quantity", DISP_QUAN);
						oneItem.put("po_unit", UNIT);
						oneItem.put("po_net_price", NET_PRICE);
						oneItem.put("po_price_unit", PRICE_UNIT);
						oneItem.put("po_vat_code", TAX_CODE);

						// The VAT percentage is looked up for company "PL"; it is "" whenever the
						// lookup does not return exactly one row.
						String sProcVat = getVatProc(TAX_CODE, "PL");
						oneItem.put("po_vat_proc", sProcVat);
						oneItem.put("po_material", PUR_MAT);
						oneItem.put("po_plant", PLANT);
						oneItem.put("po_text", SHORT_TEXT);

						// Pobieranie incoterms
						log.info("Pobieranie zamowien - linie");
						// Incoterms come from a second call per item that reads the order's
						// PO_ITEMS table. The first detail line whose material and item both match
						// and whose two incoterms are both non-empty sets po_incoterms, e.g. "FOB"
						// and "PORT" give "FOB PORT", and the loop stops there.
						funcName = "BAPI_PO_GETDETAIL";
						tableName = "PO_ITEMS";
						whatToGet.clear();
						whatToGet.add("INCOTERMS1");
						whatToGet.add("INCOTERMS2");
						whatToGet.add("MATERIAL");
						whatToGet.add("PO_ITEM");
						whatToGet.add("NET_PRICE");
						whatToGet.add("PRICE_UNIT");
						whatToGet.add("CONV_NUM1");
						whatToGet.add("CONV_DEN1");

						HashMap<String, Object> importParameters_details = new HashMap<String, Object>();
						importParameters_details.put("PURCHASEORDER", PO_NUMBER);

						List<HashMap<String, Object>> results_details = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters_details, null, whatToGet);

						// When the detail call returns nothing po_incoterms is set to ""; when it
						// returns lines but none match with both incoterms filled, the key is not
						// set on the item at all.
						if (results_details != null && results_details.size() > 0)
						{
							for (HashMap<String, Object> i : results_details)
							{
								String MATERIAL_DETAILS = i.get("MATERIAL").toString();
								String PO_ITEM_DETAILS = i.get("PO_ITEM").toString();
								if (MATERIAL_DETAILS != null)
								{
									// The detail material goes through
									// P0044Tools.usunZeraPrzedLiczba before it is compared with
									// PUR_MAT.
									MATERIAL_DETAILS = P0044Tools.usunZeraPrzedLiczba(MATERIAL_DETAILS);
								}
								String NET_PRICE_DETAILS = oneResult.get("NET_PRICE").toString();
								String PRICE_UNIT_DETAILS = oneResult.get("PRICE_UNIT").toString();
								String CONV_NUM1_DETAILS = oneResult.get("CONV_NUM1").toString();
								String CONV_DEN1_DETAILS = oneResult.get("CONV_DEN1").toString(); 
										
								log.debug("NET_PRICE:" + NET_PRICE_DETAILS);
								log.debug("PRICE_UNIT: " + PRICE_UNIT_DETAILS);
								log.debug("CONV_NUM1:" + CONV_NUM1_DETAILS);
								log.debug("CONV_DEN1:" + CONV_DEN1_DETAILS);
										
								if (MATERIAL_DETAILS.equalsIgnoreCase(PUR_MAT) && (PO_ITEM_DETAILS != null && PO_ITEM_DETAILS.equalsIgnoreCase(PO_ITEM)))
								{
									String INCOTERMS1 = i.get("INCOTERMS1").toString();
									String INCOTERMS2 = i.get("INCOTERMS2").toString();

									log.debug("INCOTERMS1 = " + INCOTERMS1 + ", INCOTERMS2 = " + INCOTERMS2);
									if (!Tools.isNullOrEmpty(INCOTERMS1) && !Tools.isNullOrEmpty(INCOTERMS2))
									{
										String PO_INCOTERMS = INCOTERMS1.concat(" ").concat(INCOTERMS2);
										oneItem.put("po_incoterms", PO_INCOTERMS);
										break;
									}
								}
							}
						}
						else
						{
							oneItem.put("po_incoterms", "");
						}
												
						funcName = "BAPI_PO_GETDETAIL";
						tableName = "PO_ITEM_HISTORY";
												
						// The shared parameter map is cleared and refilled here; the list call
						// that used it has already run, so only the per-item calls below see these
						// values.
						importParameters.clear();
						importParameters.put("PURCHASEORDER", PO_NUMBER);
						importParameters.put("HISTORY", "X");
						whatToGet.clear();
						whatToGet.add("REF_DOC");
						whatToGet.add("REF_DOC_NO");
						whatToGet.add("REF_DOC_YR");
						whatToGet.add("REF_DOC_IT");
						whatToGet.add("MATERIAL");
						whatToGet.add("PO_ITEM");
						whatToGet.add("PROCESS_ID");
						whatToGet.add("QUANTITY");
						whatToGet.add("MOVE_TYPE");
						
						List<HashMap<String, Object>> historyResults = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null,
								whatToGet);
												
						// The history table is also passed to
						// showBAPITableWithDestinationDataProvider with the same parameters, and
						// its returned text is logged at info level once per item.
						log.info(RfcBapiManager.showBAPITableWithDestinationDataProvider(connectProperties, destName, funcName, tableName, importParameters, null));
						// Document references start empty and change only when a matching history
						// line has a non-empty REF_DOC.
						oneItem.put("po_doc_ref_no", "");
						oneItem.put("po_doc_ref_year", "");
						oneItem.put("po_doc_ref_it", "");
						
						if (historyResults != null && historyResults.size() > 0)
						{
							// Historia przegladana od konca; dla PROCESS_ID 1 zbierane sa ilosci i dokumenty, storna (102/122) usuwaja pozycje
							for (int z = historyResults.size() - 1; z >= 0; z--)
							{
								// Walking backwards means each line is handled before every line
								// that comes earlier in the list: with history lines at indexes 0,
								// 1 and 2, index 2 is handled first and index 0 last.
								HashMap<String, Object> oneHistoryResult = historyResults.get(z);
								if (oneHistoryResult != null)
								{
									String MATERIAL = oneHistoryResult.get("MATERIAL").toString();
									String PO_ITEM_HISTORY = oneHistoryResult.get("PO_ITEM").toString();
									while (MATERIAL != null && MATERIAL.startsWith("0"))
									{
										MATERIAL = MATERIAL.substring(1, MATERIAL.length());
									}
									REF_DOC_NO = oneHistoryResult.get("REF_DOC_NO").toString();
									REF_DOC = oneHistoryResult.get("REF_DOC").toString();
									REF_DOC_YR = oneHistoryResult.get("REF_DOC_YR").toString();
									REF_DOC_IT = oneHistoryResult.get("REF_DOC_IT").toString();
									MOVE_TYPE = oneHistoryResult.get("MOVE_TYPE").toString();
									QUANTITY = oneHistoryResult.get("QUANTITY").toString();
									String PROCESS_ID  = oneHistoryResult.get("PROCESS_ID").toString();
									// Only lines for this item's material and item number count.
									// Their key joins item, year, document, document item and
									// PROCESS_ID with underscores, e.g. item 00010, year Y,
									// document D, document item 0001 and process 1 give
									// 00010_Y_D_0001_1.
									if (MATERIAL.equalsIgnoreCase(PUR_MAT) && (PO_ITEM_HISTORY != null && PO_ITEM_HISTORY.equalsIgnoreCase(PO_ITEM)))
									{
										String poitemKey = PO_ITEM_HISTORY + "_" + REF_DOC_YR + "_"
												+ REF_DOC + "_" + REF_DOC_IT +"_"+PROCESS_ID;
										log.debug("Add position to hmPOHistory <" + poitemKey + ">" + ", MOVE_TYPE:" + MOVE_TYPE);
										hmPOHistory.put(poitemKey, "TRUE");
										log.debug("hmPOHistory for po_item:" + PO_ITEM_HISTORY + ",QUANTITY:" + QUANTITY + ",DISP_QUAN:" + DISP_QUAN);
										// Only PROCESS_ID 1 lines feed the vectors, and all four
										// get one entry per such line at the same time, so index n
										// in each vector describes the same history line.
										if(PROCESS_ID.compareTo("1") == 0)
										{
											HashMap<String, Vector<String>> hmPoData = hmPOHistoryData.get(PO_ITEM_HISTORY);
											if (hmPoData == null)
											{
												log.debug("hmPOHistory vPoQuantity is null");
												hmPoData = new HashMap<String, Vector<String>>();
											}
											Vector<String> vPoQuantity = hmPoData.get("QUANTITY");
											if (vPoQuantity == null)
											{
												log.debug("hmPOHistory vPoQuantity is null");
												vPoQuantity = new Vector<String>();
											}
											vPoQuantity.add(QUANTITY);
											hmPoData.put("QUANTITY", vPoQuantity);
											
											Vector<String> vPoREF_DOC = hmPoData.get("REF_DOC");
											if (vPoREF_DOC == null)
											{
												log.debug("hmPOHistory vPoREF_DOC is null");
												vPoREF_DOC = new Vector<String>();
											}
											vPoREF_DOC.add(REF_DOC);
											hmPoData.put("REF_DOC", vPoREF_DOC);
											
											Vector<String> vPoREF_DOC_YR = hmPoData.get("REF_DOC_YR");
											if (vPoREF_DOC_YR == null)
											{
												log.debug("hmPOHistory vPoREF_DOC_YR is null");
												vPoREF_DOC_YR = new Vector<String>();
											}
											vPoREF_DOC_YR.add(REF_DOC_YR);
											hmPoData.put("REF_DOC_YR", vPoREF_DOC_YR);
											
											Vector<String> vPoREF_DOC_IT = hmPoData.get("REF_DOC_IT");
											if (vPoREF_DOC_IT == null)
											{
												log.debug("hmPOHistory vPoREF_DOC_IT is null");
												vPoREF_DOC_IT = new Vector<String>();
											}
											vPoREF_DOC_IT.add(REF_DOC_IT);
											hmPoData.put("REF_DOC_IT", vPoREF_DOC_IT);
											
											log.debug("hmPOHistory for REF_DOC:" + REF_DOC);
											// Without REF_DOC the move-type checks are skipped, so
											// such a line stays in hmPOHistory whatever its move
											// type.
											if (StringUtils.isEmpty(REF_DOC))
											{
												log.debug("hmPOHistory for po_item:" + PO_ITEM_HISTORY + ",REF_DOC:" + REF_DOC + ",old case. Ommiting checking for storno.");
											}
											else
											{												
												// A 102 or 122 line builds the same key as the line
												// itself, records it in hmPZStornoHistory and then
												// removes it from hmPOHistory, so the line just
												// added is dropped again at once.
												if( (MOVE_TYPE.compareTo("102") == 0) || (MOVE_TYPE.compareTo("122") == 0) )
												{
													String poitemTempKey = PO_ITEM_HISTORY + "_" + REF_DOC_YR + "_"
															+ REF_DOC + "_" + REF_DOC_IT + "_" + PROCESS_ID;
													hmPZStornoHistory.put(poitemKey, "TRUE");												
													if (hmPOHistory.containsKey(poitemTempKey))
													{
														log.debug("hmPOHistory for po_item:" + PO_ITEM_HISTORY + ",poitemTempKey:" + poitemTempKey + ",has storno. Position removed");
														hmPOHistory.remove(poitemTempKey);
													}
												}	
												// A 101 line is dropped when a 102 or 122 line with
												// the same key was already handled, that is, one
												// placed later in the list; a 102 or 122 placed
												// earlier in the list is handled afterwards and does
												// not drop it.
												if( MOVE_TYPE.compareTo("101") == 0 )
												{ 
													String poitemTempKey = PO_ITEM_HISTORY + "_" + REF_DOC_YR + "_"
															+ REF_DOC + "_" + REF_DOC_IT + "_" + PROCESS_ID;
													if (hmPZStornoHistory.containsKey(poitemTempKey))
													{
														log.debug("hmPOHistory for po_item:" + PO_ITEM_HISTORY + ",poitemTempKey:" + poitemTempKey + ",had storno. Position removed");
														hmPOHistory.remove(poitemTempKey);
													}
												}												
											}
											
											
											// The vectors still hold the quantities of dropped
											// lines; the receipt loop below filters them by
											// checking each line's key in hmPOHistory.
											hmPOHistoryData.put(PO_ITEM_HISTORY, hmPoData);
										}
										// This runs for every matching line, PROCESS_ID 1 or not;
										// because the walk goes backwards, the references left on
										// oneItem come from the matching line with the lowest
										// index whose REF_DOC is non-empty.
										if (!Tools.isNullOrEmpty(REF_DOC))
										{
											oneItem.put("po_doc_ref_no", REF_DOC);
											oneItem.put("po_doc_ref_year", REF_DOC_YR);
											oneItem.put("po_doc_ref_it", REF_DOC_IT);
										}
									}
								}
							}
						}
						else
						{
							// An empty history marks the item with the key item_EMPTY; since no
							// quantities are collected, the lookup below finds no data for the
							// item.
							String poitemKey = (String) oneItem.get("po_item")+"_EMPTY";
							log.debug("Add empty position to hmPOHistory <" + poitemKey + ">");
							hmPOHistory.put(poitemKey, "TRUE");
						}
						
						oneItem.put("po_freight_cond", "");
	
						// An item with no PROCESS_ID 1 history line stops here: continue skips the
						// receipt rows, the correction row and the condition rows, so such an item
						// adds nothing to the result even when correction or additional_costs is
						// "true".
						HashMap<String, Vector<String>> hmPoData = hmPOHistoryData.get(oneItem.get("po_item"));
						if (hmPoData == null)
						{
							log.warn("WARNING!!!, hmPoData is null for po:" + oneItem.get("po_item"));
							continue;
						}
						Vector<String> vPoQuantity = hmPoData.get("QUANTITY");
						Vector<String> vPoREF_DOC = hmPoData.get("REF_DOC");
						Vector<String> vPoREF_DOC_YR = hmPoData.get("REF_DOC_YR");
						Vector<String> vPoREF_DOC_IT = hmPoData.get("REF_DOC_IT");

						int itr = 0;
						if ((vPoQuantity.size() != vPoREF_DOC.size()) || (vPoQuantity.size() != vPoREF_DOC_YR.size()) || (vPoQuantity.size() != vPoREF_DOC_IT.size()))
						{
							log.warn("WARNING!!!, Columns size diffrent!");
						}
						
						boolean bShouldAddPZ = false;
						boolean bShouldAddCorrectPZ = true;
						double dQuantityPZ = 0.0;
						
						// Receipt rows: index itr walks the four vectors in step with poQuantity,
						// so each pass reads the quantity, year, document and document item of one
						// PROCESS_ID 1 line.
						if(raw_material_position.equals("true"))
						{
							for (String poQuantity : vPoQuantity)
							{
								String poitemKey = oneItem.get("po_item") + "_" + vPoREF_DOC_YR.get(itr) + "_" + vPoREF_DOC.get(itr) + "_" + vPoREF_DOC_IT.get(itr) + "_2";
								// The empty key is the history key of a line with year 0000, no
								// document and document item 0000 under PROCESS_ID 1; its presence
								// switches the output from one row per receipt to one summed row.
								String poitemEmptyKey = oneItem.get("po_item") + "_" + "0000__0000_1";
								// A receipt is skipped when a PROCESS_ID 2 line with the same
								// year, document and document item is in hmPOHistory and the empty
								// key is not.
								if (hmPOHistory.containsKey(poitemKey) && !hmPOHistory.containsKey(poitemEmptyKey))
								{
									log.debug("This position <" + oneItem.get("po_item") + "> has invoice and is in hmPOHistory");
									itr++;
									continue;
								}
								String poitemKey2 = oneItem.get("po_item") + "_" + vPoREF_DOC_YR.get(itr) + "_" + vPoREF_DOC.get(itr) + "_" + vPoREF_DOC_IT.get(itr) + "_1";
								// A receipt whose _1 key is missing from hmPOHistory, as for lines
								// dropped by the move-type checks, produces no row.
								if (!hmPOHistory.containsKey(poitemKey2))
								{
									log.debug("hmPOHistory does not contains key:" + poitemKey2 + ". There is no PZ document.");
								}
								else
								{
									log.debug("raw_material_position: " + raw_material_position);
									// Example: receipts of "10" and "5" without the empty key give
									// two rows with those quantities and their own references;
									// with the empty key present, every counted receipt, the empty
									// line included, is summed into one row below with 15.0 and
									// empty references.
									if (!hmPOHistory.containsKey(poitemEmptyKey))
									{
										log.debug("hmPOHistory contains key:" + poitemKey2 + ". Adding PZ.");
										HashMap<String, Object> new_oneItem = new HashMap<String, Object>();
										new_oneItem.putAll(oneItem);
										new_oneItem.put("po_quantity", poQuantity);
										new_oneItem.put("po_doc_ref_no", vPoREF_DOC.get(itr));
										new_oneItem.put("po_doc_ref_year", vPoREF_DOC_YR.get(itr));
										new_oneItem.put("po_doc_ref_it", vPoREF_DOC_IT.get(itr));
										items.add(new_oneItem);
										bShouldAddCorrectPZ = false;
									}
									else
									{
										log.debug("hmPOHistory contains more lines:" + poitemKey2 + ". Adding PZ later.");
										bShouldAddPZ = true;
										// Double.valueOf needs plain numeric text; a quantity that
										// does not parse throws and ends this item in the per-item
										// catch, keeping any rows it already added.
										dQuantityPZ += Double.valueOf(poQuantity);
									}
								}
								itr++;
							}
							if (bShouldAddPZ)
							{			
								log.debug("hmPOHistory for PoItem:" + oneItem.get("po_item") + ". Adding PZ.");
								HashMap<String, Object> new_oneItem = new HashMap<String, Object>();
								new_oneItem.putAll(oneItem);							
								// The summed quantity is stored as a Double, while single receipt
								// rows keep the text from the history; the merge step below
								// accepts both types.
								new_oneItem.put("po_quantity", dQuantityPZ);
								new_oneItem.put("po_doc_ref_no", "");
								new_oneItem.put("po_doc_ref_year", "");
								new_oneItem.put("po_doc_ref_it", "");
								items.add(new_oneItem);
								bShouldAddCorrectPZ = false;
							}
						}
						
						// With correction set, one extra row with quantity 0.0 and no references
						// is added for every item that reached this point, in addition to any
						// receipt rows.
						if (correction.equals("true"))
						{
							log.debug("No hmPOHistory for:" + oneItem.get("po_item")+". Adding PZ with 0 quantity for correction.");
							HashMap<String, Object> new_oneItem = new HashMap<String, Object>();
							new_oneItem.putAll(oneItem);
							new_oneItem.put("po_quantity", 0.0);
							new_oneItem.put("po_doc_ref_no", "");
							new_oneItem.put("po_doc_ref_year", "");
							new_oneItem.put("po_doc_ref_it", "");
							items.add(new_oneItem);
						}

						// Pobieranie wszystkich pozycji z POCOND (warunki)
						funcName = "BAPI_PO_GETDETAIL1";
						tableName = "POCOND";
						importParameters.clear();
						importParameters.put("PURCHASEORDER", PO_NUMBER);
						whatToGet.clear();
						whatToGet.add("COND_ST_NO");
						whatToGet.add("COND_COUNT");
						whatToGet.add("ITM_NUMBER");
						whatToGet.add("COND_TYPE");
						whatToGet.add("COND_VALUE");
						whatToGet.add("CURRENCY");
						whatToGet.add("COND_UNIT");
						whatToGet.add("COND_P_UNT");
						// The item number keeps its full form in fullPO_ITEM for the output rows
						// and loses its zeros for matching, e.g. "00010" becomes "10", the same
						// form ITM_NUMBER is stripped to below.
						String fullPO_ITEM = PO_ITEM;
						while (PO_ITEM != null && PO_ITEM.startsWith("0"))
						{
							PO_ITEM = PO_ITEM.substring(1, PO_ITEM.length());
						}
						List<HashMap<String, Object>> conditionResults = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, null,
								whatToGet);

						try
						{
							// The condition call is made even when additional_costs is not "true";
							// the flag only decides whether rows are built from what it returned.
							if (conditionResults != null && conditionResults.size() > 0 && additional_costs.equals("true"))
							{
								for (HashMap<String, Object> oneCond : conditionResults)
								{
									if (oneCond != null)
									{
										String COND_ST_NO = oneCond.get("COND_ST_NO").toString();
										String COND_COUNT = oneCond.get("COND_COUNT").toString();
										String ITM_NUMBER = oneCond.get("ITM_NUMBER").toString();
										String COND_TYPE = oneCond.get("COND_TYPE").toString();
										String COND_UNIT = oneCond.get("COND_UNIT").toString();
										String COND_P_UNT = oneCond.get("COND_P_UNT").toString();
										String COND_VALUE = oneCond.get("COND_VALUE").toString();
										String CURRENCY = oneCond.get("CURRENCY").toString();

										while (ITM_NUMBER != null && ITM_NUMBER.startsWith("0"))
										{
											ITM_NUMBER = ITM_NUMBER.substring(1, ITM_NUMBER.length());
										}
										if (ITM_NUMBER.equalsIgnoreCase(PO_ITEM) && COND_VALUE != null)
										{
											double dCondValue = Double.parseDouble(COND_VALUE);
											// A condition becomes a row only with a non-zero
											// value, a type starting with neither PB nor GRWR, and
											// non-null step and counter. A value that does not
											// parse throws, which the inner catch logs, ending
											// condition handling for this item.
											if ((COND_TYPE != null) && (dCondValue != 0) && (!COND_TYPE.startsWith("PB")) && (!COND_TYPE.startsWith("GRWR")) && (COND_ST_NO != null) && (COND_COUNT != null))
											{
												String freightCond = COND_TYPE + "/" + COND_COUNT + COND_ST_NO;
												HashMap<String, Object> oneFreightItem = new HashMap<String, Object>();
												oneFreightItem.put("po_number", PO_NUMBER);
												oneFreightItem.put("po_item", fullPO_ITEM);
												oneFreightItem.put("po_quantity", DISP_QUAN);
												oneFreightItem.put("po_unit", UNIT);
												// The condition value replaces the net price, and
												// for condition type YCUA the price unit is set to
												// the ordered quantity instead of COND_P_UNT; the
												// quantity, unit, VAT code and percentage, material,
												// plant and text come from the item.
												oneFreightItem.put("po_net_price", COND_VALUE); 
												if (StringUtils.isNotBlank(COND_TYPE) && COND_TYPE.compareToIgnoreCase("YCUA") == 0 ) {
													COND_P_UNT = DISP_QUAN;
												}
												oneFreightItem.put("po_price_unit", COND_P_UNT);
												log.debug("COND_TYPE:" + COND_TYPE);
												log.debug("COND_UNIT:" + COND_UNIT);
												log.debug("COND_VALUE:" + COND_VALUE);
												log.debug("COND_P_UNT:" + COND_P_UNT);
												log.debug("CURRENCY:" + CURRENCY);
												oneFreightItem.put("po_vat_code", TAX_CODE);
																							
												String sFrProcVat = getVatProc(TAX_CODE, "PL");
												oneFreightItem.put("po_vat_proc", sFrProcVat);
																							
												oneFreightItem.put("po_material", PUR_MAT);
												oneFreightItem.put("po_plant", PLANT);
												oneFreightItem.put("po_text", SHORT_TEXT);
												// References are copied from oneItem, so a condition
												// row carries those of the matching history line
												// with the lowest index that had a REF_DOC, or empty
												// ones.
												oneFreightItem.put("po_doc_ref_no", oneItem.get("po_doc_ref_no"));
												oneFreightItem.put("po_doc_ref_year", oneItem.get("po_doc_ref_year"));
												oneFreightItem.put("po_doc_ref_it", oneItem.get("po_doc_ref_it"));
												// The condition type keeps condition rows apart from
												// receipt and correction rows, whose po_freight_cond
												// is "", in the merge key built below.
												oneFreightItem.put("po_freight_cond", COND_TYPE);
												items.add(oneFreightItem);	

												// Sumowanie kosztow frachtu po dostawach - wylaczone
												boolean bAddFrightCost = false;
												if (bAddFrightCost)
												{
													int iter = 0;
													boolean bShouldAddFrightCost = false;
													double dQuantity = 0.0;
													for (String poQuantity : vPoQuantity)
													{
														String poitemKey = oneItem.get("po_item") + "_" + vPoREF_DOC_YR.get(iter) + "_" + vPoREF_DOC.get(iter) + "_" + vPoREF_DOC_IT.get(iter) + "_2";
														String poitemEmptyKey = oneItem.get("po_item") + "_" + "0000__0000_2";
														if (hmPOHistory.containsKey(poitemKey) && !hmPOHistory.containsKey(poitemEmptyKey))
														{
															log.debug("This position <" + oneItem.get("po_item") + "> has invoice and is in hmPOHistory");
															iter++;
															continue;
														}
														String poitemKey2 = oneItem.get("po_item") + "_" + vPoREF_DOC_YR.get(iter) + "_" + vPoREF_DOC.get(iter) + "_" + vPoREF_DOC_IT.get(iter) + "_1";
														if (!hmPOHistory.containsKey(poitemKey2))
														{
															log.debug("hmPOHistory does not contains key:" + poitemKey2 + ". There is no PZ document.");
														}
														else
														{	
															log.debug("hmPOHistory contains key:" + poitemKey2 + ". Adding PZ.");
															bShouldAddFrightCost = true;
															dQuantity += Double.valueOf(poQuantity);
														}
														iter++;
													}
													if (bShouldAddFrightCost)
													{
														HashMap<String, Object> new_oneItem = new HashMap<String, Object>();
														new_oneItem.putAll(oneFreightItem);
														DecimalFormat df = new DecimalFormat("#.000");
														new_oneItem.put("po_quantity", df.format(dQuantity));
														new_oneItem.put("po_doc_ref_no", "");
														new_oneItem.put("po_doc_ref_year", "");
														new_oneItem.put("po_doc_ref_it", "");
														items.add(new_oneItem);
													}
												}
											}
										}
									}
								}
							}
						}
						catch(Exception e)
						{
							// Errors in the condition part are caught here, so receipt and
							// correction rows already added for this item stay in the result.
							log.error("Blad podczas pobierania frachtu");
							log.error(e.getMessage(), e);
						}
					}
					catch (Exception e)
					{
						// Any other error for this item is logged and the loop continues with the
						// next item; rows the item already added to items are kept.
						log.error(e.getMessage(), e);
					}
				}
			}
			else
			{
				log.info("Brak wynikow wykonania funkcji " + funcName);
			}
			log.info("Ilosc pobranych wynikow: " + items.size());
			
			// Rows are merged by order number, item, document number, material and condition type.
			// Year and document item are not in the key, so rows that differ only there merge into
			// the first, which keeps its own year and item. The TreeMap returns merged rows
			// ordered by key text, e.g. ..._00010_... before ..._00020_....
			log.info("Łączenie różnych partii w ramach tego samego PZ-tu...");
			List<Map<String, Object>> new_items = new ArrayList<Map<String, Object>>();
			TreeMap<String, HashMap<String, Object>> hmNewItems = new TreeMap<String, HashMap<String, Object>>();
			for (HashMap<String, Object> item : items)
			{
				// The casts expect these fields to be Strings or null; a null becomes the text
				// "null" inside the key.
				String sDocRef = (String) item.get("po_doc_ref_no");
				String sPoMaterial = (String) item.get("po_material");
				String sPoFreightCond = (String) item.get("po_freight_cond");
				String sPoItem = (String) item.get("po_item");
				String sPoNumber2 = (String) item.get("po_number");
				String sPoKey = sPoNumber2 + "_" + sPoItem + "_" + sDocRef + "_" + sPoMaterial + "_" + sPoFreightCond;
				log.info("Sprawdzany klucz:"+sPoKey);
				if(StringUtils.isNotBlank(sPoKey))
				{
					if(hmNewItems.containsKey(sPoKey))
					{
						HashMap<String, Object> hmItem = hmNewItems.get(sPoKey);
						String po_quantity = "";
						// Quantities are summed as Double and stored back as text: "10" plus 5.0
						// gives "15.0". The first row's map is changed in place, so that map
						// carries the total into the result.
						Object objQuantity = hmItem.get("po_quantity");
						if (objQuantity instanceof Double) {
							po_quantity = String.valueOf((Double) objQuantity);
						} else { po_quantity = (String) objQuantity; }
						
						String po_item_quantity = "";
						Object objPoQuantity =  item.get("po_quantity");
						if (objPoQuantity instanceof Double) {
							po_item_quantity = String.valueOf((Double) objPoQuantity);
						} else { po_item_quantity = (String) objPoQuantity; }
						Double sum = Double.valueOf(po_quantity) + Double.valueOf(po_item_quantity);
						hmItem.put("po_quantity", String.valueOf(sum));
					}
					else
					{
						hmNewItems.put(sPoKey, item);
					}
				} else { new_items.add(item); }
			}
			// The TreeMap is iterated in key order, so the returned list is sorted by order number
			// first, then item, document, material and condition type, compared as text.
			for (String sMapKey : hmNewItems.navigableKeySet() ) {
				log.debug("Add new PZ to set:"+sMapKey);
				new_items.add(hmNewItems.get(sMapKey));
			}
			
			log.debug("************* "+raw_material_position + " " + additional_costs + " " + correction);
			return new_items;	
		}
		catch (JCoException e)
		{
			// All three handlers rethrow the exception unchanged, so the caller sees its original
			// type and this method returns nothing on these paths.
			throw e;
		}
		catch (IllegalStateException providerAlreadyRegisteredException)
		{
			throw providerAlreadyRegisteredException;
		}
		catch (Exception e)
		{
			throw e;
		}	
	}
	
	/**
	 * Looks up the VAT percentage for a tax code and company through P0044DataChooserVatCode,
	 * passing the code both as t2_vat_code and as the query parameter, with key VAT_CODE.
	 */
	public static String getVatProc(String TAX_CODE, String sCompany)
	{
		String sResult = "";
		P0044DataChooserVatCode dc = new P0044DataChooserVatCode();
		Map<String, String> mCriteria = new HashMap<String, String>();
		mCriteria.put("t2_vat_code", TAX_CODE);
		mCriteria.put("GetDataChooserContentServlet_parameter_query", TAX_CODE);
		mCriteria.put("company_code", sCompany);
		Map<String, String> mCustomKeys = new HashMap<String, String>();
		mCustomKeys.put("key", "VAT_CODE");
		List<Map<String, String>> vatProc = dc.getDataChooserResult(0, 20, null, null, mCriteria, mCustomKeys);
		// t1_vat_proc is returned only when exactly one row comes back; zero rows and several rows
		// both give "" and log the same warning.
		if (vatProc.size() == 1)
		{
			sResult = vatProc.get(0).get("t1_vat_proc");
		}
		else
		{
			log.warn("Dla podanego kodu podatku jest kilka stawek VAT");
		}
		return sResult;
	}
	
	/**
	 * Diagnostic: logs each parameter name and type that
	 * getBAPIFunctionParamsWithDestinationDataProvider returns for the function; errors are only
	 * logged and nothing is returned.
	 */
	public static void GetFuncParams(String destName, String funcName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ GetFuncParams(destName="+destName+", funcName="+funcName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String, String> functionParams = null;
		
		try
		{
			log.info("Pobieranie parametrow funkcji " + funcName);
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI( hostName, sysNr, client, user, password, language);
			functionParams = RfcBapiManager.getBAPIFunctionParamsWithDestinationDataProvider( connectProperties, destName, funcName);
			
			if(functionParams != null && functionParams.size() > 0)
			{
				log.info("Znaleziono parametry funkcji " + funcName);
				Iterator<String> paramsIter = functionParams.keySet().iterator();			
				while(paramsIter.hasNext()) {
					String key=paramsIter.next();
					String type=functionParams.get(key);
					log.info("Parametr: nazwa=" + key + " typ=" +type);
				}
			}
			else
			{
				log.info("Nie znaleziono parametrow funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Diagnostic: logs each export name and type returned by
	 * getBAPIFunctionExportsWithDestinationDataProvider for the function; errors are only logged.
	 */
	public static void GetFuncExports(String destName, String funcName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ GetFuncExports(destName="+destName+", funcName="+funcName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		HashMap<String, String> functionParams = null;
		
		try
		{
			log.info("Pobieranie parametrow funkcji " + funcName);
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI( hostName, sysNr, client, user, password, language);
			functionParams = RfcBapiManager.getBAPIFunctionExportsWithDestinationDataProvider( connectProperties, destName, funcName);
			
			if(functionParams != null && functionParams.size() > 0)
			{
				log.info("Znaleziono parametry funkcji " + funcName);
				Iterator<String> paramsIter = functionParams.keySet().iterator();			
				while(paramsIter.hasNext()) {
					String key=paramsIter.next();
					String type=functionParams.get(key);
					log.info("Parametr: nazwa=" + key + " typ=" +type);
				}
			}
			else
			{
				log.info("Nie znaleziono parametrow funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Lists the function's table names and then calls GetTableColumns for each, which builds
	 * connection properties again and logs that table's columns, so the output alternates table
	 * header and column lines.
	 */
	public static void GetAllTablesWithParams(String destName, String funcName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ GetFuncTables(destName="+destName+", funcName="+funcName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		List<String> funcTablesNames = null;
		
		try
		{
			log.info("Pobieranie nazw tabel funkcji " + funcName);
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI( hostName, sysNr, client, user, password, language);
			funcTablesNames = RfcBapiManager.getBAPIFunctionTablesNamesWithDestinationDataProvider( connectProperties, destName, funcName);
			
			if(funcTablesNames != null && funcTablesNames.size() > 0)
			{
				log.info("Znaleziono nazwy tabel funkcji " + funcName);
				for(String oneTableName : funcTablesNames)
				{
					log.info("Tabela " + oneTableName + ", zawiera następujące kolumny:");
					GetTableColumns(destName, funcName, oneTableName, hostName, sysNr, client, user, password, language);
				}
			}
			else
			{
				log.info("Nie znaleziono nazw tabel funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Diagnostic: logs only the names of the function's tables, without their columns.
	 */
	public static void GetFuncTables(String destName, String funcName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ GetFuncTables(destName="+destName+", funcName="+funcName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		List<String> funcTablesNames = null;
		
		try
		{
			log.info("Pobieranie nazw tabel funkcji " + funcName);
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI( hostName, sysNr, client, user, password, language);
			funcTablesNames = RfcBapiManager.getBAPIFunctionTablesNamesWithDestinationDataProvider( connectProperties, destName, funcName);
			
			if(funcTablesNames != null && funcTablesNames.size() > 0)
			{
				log.info("Znaleziono nazwy tabel funkcji " + funcName);
				for(String oneTableName : funcTablesNames)
				{
					log.info("Tabela " + oneTableName);
				}
			}
			else
			{
				log.info("Nie znaleziono nazw tabel funkcji " + funcName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Diagnostic: logs the column names of one table of the function, or a notice when none are
	 * returned.
	 */
	public static void GetTableColumns(String destName, String funcName, String tableName, String hostName, String sysNr, String client, String user, String password, String language)
	{
		log.info("************ GetTableColumns(destName="+destName+", funcName="+funcName+", tableName="+tableName+", hostName="+hostName+", sysNr="+sysNr+", client="+client+", user, password, language="+language+") ************");
		Properties connectProperties = null;
		List<String> tableColumns = null;
		
		try
		{
			log.info("Pobieranie nazw kolumn tabeli " + tableName);
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI( hostName, sysNr, client, user, password, language);
			tableColumns = RfcBapiManager.getBAPITableColumnNamesWithDestinationDataProvider( connectProperties, destName, funcName, tableName);
			
			if(tableColumns != null && tableColumns.size() > 0)
			{
				log.info("Znaleziono nazwy kolumn tabeli " + tableName);
				for(String oneColumn : tableColumns)
				{
					log.info("Kolumna " + oneColumn);
				}
			}
			else
			{
				log.info("Nie znaleziono nazw kolumn tabeli " + tableName);
			}
		}
		catch(JCoException e)
		{
			log.error(e.getMessage(), e);
		}
		catch(IllegalStateException providerAlreadyRegisteredException)
		{
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
	 
	
	/**
	 * Diagnostic: logs name, value and type of every field of an import structure of the given
	 * function. The catch logs only the message, without the stack trace.
	 */
	public static void test(String func, String struct)
	{
		String destName = "";
		String funcName = "";
		String structName = "";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = "";
		String password = "";
		String language = "";	

		try
		{
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			funcName = func;
			structName = struct;
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			user = Shark.getInstance().getProperties().getProperty("SAP_USER");
			password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			
			Properties connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			JCoStructure structure = RfcBapiManager.getBAPIFunctionImportStructureWithDestinationDataProvider(connectProperties, destName, funcName, structName);
			
			if(structure != null)
			{
				JCoFieldIterator structIter = structure.getFieldIterator();
				while(structIter.hasNextField())
				{
					JCoField field = structIter.nextField();
					if(field != null)
					{
						log.info("Structure field name: " + field.getName() + " value: " + field.getValue() + " type: " + field.getTypeAsString());
					}
				}
			} 
			else
			{
				log.warn("Nie znaleziono struktury " + structName);
			}
		}
		catch(Exception e)
		{
			log.error(e.getMessage());
		}
	}
	
	/**
	 * Diagnostic: logs name, value and type of every field of a table parameter of the given
	 * function; the catch logs only the message.
	 */
	public static void test2(String func, String table)
	{
		String destName = "";
		String funcName = "";
		String tableName = "";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = "";
		String password = "";
		String language = "";	

		try
		{
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			funcName = func;
			tableName = table;
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			user = Shark.getInstance().getProperties().getProperty("SAP_USER");
			password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			
			Properties connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			JCoTable structure = RfcBapiManager.getBAPITableParamWithDestinationDataProvider(connectProperties, destName, funcName, tableName);
			
			if(structure != null)
			{
				// appendRow gives the table a current row, so the field iterator below has a row
				// whose fields it can read.
				structure.appendRow();
				JCoFieldIterator structIter = structure.getFieldIterator();
				while(structIter.hasNextField())
				{
					JCoField field = structIter.nextField();
					if(field != null)
					{
						log.info("Table field name: " + field.getName() + " value: " + field.getValue() + " type: " + field.getTypeAsString());
					}
				}
			} 
			else
			{
				log.warn("Nie znaleziono tabeli " + tableName);
			}
		}
		catch(Exception e)
		{
			log.error(e.getMessage());
		}
	}
		
	/**
	 * Diagnostic: logs name, value and type of every field of an export structure of the given
	 * function; the catch logs only the message.
	 */
	public static void test3(String func, String struct)
	{
		String destName = "";
		String funcName = "";
		String structName = "";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = "";
		String password = "";
		String language = "";	

		try
		{
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			funcName = func;
			structName = struct;
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			user = Shark.getInstance().getProperties().getProperty("SAP_USER");
			password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");

			Properties connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			JCoStructure structure = RfcBapiManager.getBAPIFunctionExportStructureWithDestinationDataProvider(connectProperties, destName, funcName, structName);
			
			if(structure != null)
			{
				JCoFieldIterator structIter = structure.getFieldIterator();
				while(structIter.hasNextField())
				{
					JCoField field = structIter.nextField();
					if(field != null)
					{
						log.info("Structure field name: " + field.getName() + " value: " + field.getValue()+ " type: " + field.getTypeAsString());
					}
				}
			} 
			else
			{
				log.warn("Nie znaleziono struktury " + structName);
			}
		}
		catch(Exception e)
		{
			log.error(e.getMessage());
		}
	}
	
	/**
	 * Reads company codes through P0044DataChooserSapValues with key COMPANY_CODE and filter
	 * FALSE. The per-company steps loop over this list, so an empty list makes them do nothing and
	 * a code listed twice is processed twice.
	 */
	private static List<String> getCompanies()
	{
		List<String> result = new ArrayList<String>();

		Map<String, String> mCustomKeys = new HashMap<String, String>();
		Map<String, String> mCriteria = new HashMap<String, String>();
		mCustomKeys.put("filter", "FALSE");
		mCustomKeys.put("key", "COMPANY_CODE");
		P0044DataChooserSapValues dc = new P0044DataChooserSapValues();
		List<Map<String, String>> results = dc.getDataChooserResult(0, 100, "", "", mCriteria, mCustomKeys);
		// The company_code value of each chooser row is kept in the order the chooser returns
		// them.
		for (Map<String, String> map : results)
		{
			result.add(map.get("company_code"));
		}
		return result;
	}
	
	/**
	 * Returns the chooser rows unchanged; the cost-center step reads company_code and
	 * profit_center from each map, so those two keys must be present for its requests.
	 */
	private static List<Map<String, String>> getCompaniesAndProfitCenter()
	{
		Map<String, String> mCustomKeys = new HashMap<String, String>();
		Map<String, String> mCriteria = new HashMap<String, String>();
		mCustomKeys.put("filter", "FALSE");
		mCustomKeys.put("key", "COMPANY_CODE_PROFIT");
		P0044DataChooserSapValues dc = new P0044DataChooserSapValues();
		return dc.getDataChooserResult(0, 100, "", "", mCriteria, mCustomKeys);
	}

}
