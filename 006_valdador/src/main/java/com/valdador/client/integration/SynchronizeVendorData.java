/*
 * Replaces the locally stored vendors of each given economic unit with the vendor list returned by
 * a remote function called through RfcBapiManager. The scheduled entry point reads the connection
 * settings from the Shark properties, splits its parameter into unit codes and passes them to
 * synchronizeVendors, which calls the function once per unit. For each unit with a non-empty
 * result, the returned table is first turned into maps. The unit's current Vendor rows are then
 * deleted, and new ones built from the maps are saved. Units are handled in order, so a failure
 * stops the loop and the later units are left untouched.
 */
package com.valdador.client.integration;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoTable;
import com.valdador.client.hibernate.Vendor;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.enhydra.shark.Shark;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynchronizeVendorData extends AbstractAdvancedTask {
	
	private final static Logger log = LoggerFactory
			.getLogger(SynchronizeVendorData.class);
				
	/**
	 * Used to look up and delete each unit's current vendors; saveVendorDataToDB obtains its own
	 * service instance for the inserts.
	 */
	private static CustomService<Vendor, Long> vendorService = 
	ServiceFactory.getCustomService(Vendor.class, Long.class); 
	
	/**
	 * economicUnits is a space-separated list of codes, so "1000 2000" gives two calls. A leading
	 * space or two spaces in a row produce empty codes, and these are sent as well.
	 */
	@AdvancedTask(name = "Synchronizacja danych dostawców z SAP.", 
			description = "Pobieranie danych dostawców, zapisywanie w bazie wewnętrznej i usuwania dostawców nieaktywnych.")
	public void getVendorData(String economicUnits) throws Exception {
		
		String destinationName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
		String hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
		String systemNo = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
		String client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
		
	    String functionName = "Z_F_WFLOW_VENDORLIST";
	    String tableName = "ZTB_WFLOW_VENDOR";		
	    
	    try {
	    	synchronizeVendors(destinationName, hostName, systemNo, client, user,
					password, language, functionName, tableName, economicUnits.split(" "));	
	    }
	    catch(Exception e) {  
	    	log.error("**** B\u0142\u0105d wykonania zadania synchronizacji danych dostawc\u00f3w: ", e);
	    	taskLog.error("**** B\u0142\u0105d wykonania zadania synchronizacji danych dostawc\u00f3w: ", e);
	    	// The original exception is rethrown unchanged after logging, so the scheduler sees
	    	// the real failure type.
	    	throw e;
	    }			
	}
	
	private void synchronizeVendors(String destinationName, String hostName, 
			String systemNo, String client, String user, String password, 
			String language, String functionName, String tableName, 
			String[] economicUnits) throws Exception {
		
		Properties connectProperties = RfcBapiManager.
				getDestinationPropertiesFromUI(hostName, systemNo, client, user, password, language);
		
		// One map is reused for all units. Each pass overwrites BUKRS, so every call carries only
		// the current unit.
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
		for(String economicUnit: economicUnits) {
			importParameters.put("BUKRS", economicUnit);
			
			log.debug("*** Pobieram dane dostawc\u00f3w dla jednostki gospodarczej: {}", economicUnit);
			taskLog.debug("*** Pobieram dane dostawc\u00f3w dla jednostki gospodarczej: " + economicUnit);
			
			List<String> whatToGet = getDesiredFields();			
			List<HashMap<String, Object>> results = RfcBapiManager.useBAPIWithDestinationDataProvider(
					connectProperties, destinationName, functionName, "FIELDS", tableName, importParameters,
					null, whatToGet);
			
			// Only the first result map is read, and VENDORS is expected in it as a table. An
			// empty result list would throw here.
			HashMap<String, Object> result = results.get(0);
			JCoTable table = (JCoTable)result.get("VENDORS");
			
			// A table needs at least one row to be used. An empty table is treated as no data,
			// and the stored vendors of that unit stay untouched.
			if(table.getNumRows() > 0) {				
				log.debug("*** Zwr\u00f3cona tabela zawiera {} kolumn.", table.getNumColumns());
				log.debug("*** Zwr\u00f3cona tabela zawiera {} wierszy.", table.getNumRows());
				taskLog.debug("*** Zwr\u00f3cona tabela zawiera " + table.getNumRows() + " wierszy.");
				
				List<String> fields = getFields();
				// Conversion runs before the delete, so a failure while reading the table leaves
				// the unit's stored vendors in place.
				List<HashMap<String, Object>> convertedTable = convertTable(table, fields);
				
				// Only vendors whose economicUnit matches are deleted, so other units keep their
				// data.
				List<Vendor> currentVendors = vendorService.findByCriteria(getDetachedCriteria(economicUnit));
				for(Vendor vendor: currentVendors) {
					vendorService.delete(vendor);
				}
				log.debug("*** Usuni\u0119to dotychczasowych dostawc\u00f3w.");
				
				saveVendorDataToDB(convertedTable, economicUnit);
				
			}
			else {
				taskLog.debug("*** Serwer SAP nie zwr\u00f3ci\u0142 danych.");
				log.debug("*** Serwer SAP nie zwr\u00f3ci\u0142 danych.");
			}
		}
	}
	
	private List<String> getDesiredFields() {
		List<String> whatToGet = new ArrayList<String>();
		whatToGet.add("VENDORS");		
		return whatToGet;
	}
	
	/**
	 * Columns copied from each VENDORS row. saveVendorDataToDB reads them by these names and maps
	 * them onto Vendor properties.
	 */
	private List<String> getFields() {
		List<String> whatToGet = new ArrayList<String>();
		whatToGet.add("LIFNR");
		whatToGet.add("STCEG");
		whatToGet.add("NAME");
		whatToGet.add("STREET");
		whatToGet.add("PSTCD");
		whatToGet.add("CITY");
		whatToGet.add("TELF");
		whatToGet.add("EMAIL");
		whatToGet.add("LOEVM");
		whatToGet.add("ZTERM");
		whatToGet.add("INCO1");
		whatToGet.add("INCO2");
		return whatToGet;
	}
		
	/**
	 * Builds a new Vendor for each converted row and tags it with the unit, because the delete
	 * step selects the rows to replace by that value.
	 */
	private void saveVendorDataToDB(List<HashMap<String, Object>> resultsFromSap, String economicUnit) {
		CustomService<Vendor, Long> vendorService = 
				ServiceFactory.getCustomService(Vendor.class, Long.class);
		for(HashMap<String, Object> vendorFromSap: resultsFromSap) {													
			Vendor vendor = new Vendor();
			vendor.setNumber((String)vendorFromSap.get("LIFNR"));
			vendor.setNip((String)vendorFromSap.get("STCEG"));
			vendor.setName((String)vendorFromSap.get("NAME"));
			vendor.setAddress(getMergedAddressData(
					(String)vendorFromSap.get("STREET"),
					(String)vendorFromSap.get("PSTCD"),
					(String)vendorFromSap.get("CITY")
			));
			vendor.setTelephone((String)vendorFromSap.get("TELF"));
			vendor.setEmail((String)vendorFromSap.get("EMAIL"));
			vendor.setPaymentRequirementId((String)vendorFromSap.get("ZTERM"));
			vendor.setIncoterms1((String)vendorFromSap.get("INCO1"));
			vendor.setIncoterms2((String)vendorFromSap.get("INCO2"));
			vendor.setEconomicUnit(economicUnit);
			vendorService.save(vendor);
		}
		log.debug("*** Pomy\u015blne zapisanie danych dostawc\u00f3w w bazie.");
		taskLog.debug("*** Pomy\u015blne zapisanie danych dostawc\u00f3w w bazie.");
	}
	
	/**
	 * Joins the three parts with single spaces, so "Long 5", "12-345" and "Town" give "Long 5
	 * 12-345 Town". A null part appears as the text null.
	 */
	private String getMergedAddressData(String street, String postcode, String city) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(street + " ")
			.append(postcode + " ")
			.append(city);
		return stringBuilder.toString();
	}
	
	/**
	 * Turns each table row into a map keyed by column name, moving the table cursor with setRow
	 * for every row. With a non-empty name list, only those columns are read. With a null or empty
	 * list, every field of the row is copied through the field iterator. The cursor is left on the
	 * last row.
	 */
	private List<HashMap<String, Object>> convertTable(JCoTable table, List<String> whatToGet) {
		List<HashMap<String, Object>> convertedTable = new ArrayList<HashMap<String, Object>>();
		for(int i = 0; i < table.getNumRows(); i++) {
			table.setRow(i);
			HashMap<String, Object> oneResult = new HashMap<String, Object>();
			if (whatToGet != null && whatToGet.size() > 0) {
				for (String resultName : whatToGet) {
					Object resultValue = table.getValue(resultName);
					oneResult.put(resultName, resultValue);
				}
			} 
			else {
				JCoFieldIterator iterator = table.getFieldIterator();
				while (iterator.hasNextField()) {
					JCoField field = iterator.nextField();
					if (field != null) {
						String fieldName = field.getName();
						Object fieldValue = table.getValue(fieldName);						
						oneResult.put(fieldName, fieldValue);
					}
				}
			}
			convertedTable.add(oneResult);
		}
		return convertedTable;
	}
	
	/**
	 * Matches vendors whose economicUnit equals the given code, which selects the rows replaced
	 * for one unit.
	 */
	private DetachedCriteria getDetachedCriteria(String economicUnit) {
		DetachedCriteria dc = DetachedCriteria.forClass(Vendor.class);			
		dc.add(Restrictions.eq("economicUnit", economicUnit));		
		return dc;
	}
}
