/*
 * Posts incoming invoices to SAP through SAP JCo remote function calls. It also links archived
 * documents to SAP records and queries SAP for document numbers and payment status. Every call
 * builds its connection settings from the SAP_* entries in the Shark engine properties and goes
 * through RfcBapiManager. The two structured invoice senders first ask a lookup method for an
 * empty structure or table and its field list, then copy matching caller values into it, and
 * finally make one call that returns a document number and fiscal year. Messages are read from the
 * static RfcBapiManager.RETURNTABLE right after a call, so they are shared process-wide state. The
 * transaction-based senders validate their row list before they connect. Document registration
 * makes its two remote calls in a fixed order.
 */
package com.valdador.client.integration.sap;

import com.talrarex.util.Tools;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

/**
 * Every member is static and the class keeps no per-call state of its own, so any state shared
 * between calls sits in RfcBapiManager and in the Shark properties.
 */
public class SAPInvoiceAccounting {

	/**
	 * This logger writes every input value copied into a structure or table at info level, so the
	 * info log holds a full trace of what was sent.
	 */
	public static Logger log = Logger.getLogger(SAPInvoiceAccounting.class);

	/**
	 * This is the key looked up in each message row by shouldAddReturnToResult. Its value is
	 * compared case-insensitively with the constant below, so both "W" and "w" count as a warning.
	 */
	private static final String MESSAGE_TYPE_KEY = "TYPE";
	private static final String MESSAGE_TYPE_WARNING_VALUE = "W";

	/**
	 * This is the name of the Shark property that turns the warning filter on. It is parsed with
	 * Boolean.parseBoolean, so only "true" in any letter case enables it. "yes", "1" or a missing
	 * entry leave it off.
	 */
	private static final String SHOULD_BAPI_IGNORE_WARNINGS = "ShouldBapiIgnoreWarnings";

	
	/**
	 * Builds the ZZ_BAPI_INCOMINGINVOICE_CREATE inputs from two maps and seven lists of maps,
	 * makes one remote call, and returns a map with INVOICEDOCNUMBER, FISCALYEAR and RETURN. A
	 * null or empty argument skips its whole section, so nothing is sent for that structure or
	 * table. Each section runs its own metadata lookup through getRETypeInvoiceData before copying
	 * values.
	 */
	public static HashMap<String, Object> sendRETypeInvoice (HashMap<String, Object> headerDataParameters, 
			HashMap<String, Object> addressDataParameters, 
			List<HashMap<String, Object>> itemDataParameters,
			List<HashMap<String, Object>> accountingDataParameters,
			List<HashMap<String, Object>> taxDataParameters, 
			List<HashMap<String, Object>> glAccountDataParameters,
			List<HashMap<String, Object>> materialDataParameters,
			List<HashMap<String, Object>> withTaxDataParameters,
			List<HashMap<String, Object>> vendorItemSplitDataParameters) throws Exception, JCoException, IllegalStateException {
		log.trace("************ sendRETypeInvoice(headerDataParameters, addressDataParameters, itemDataParameters, accountingDataParameters"
				             + "taxDataParameters, glAccountDataParameters, materialDataParameters, withTaxDataParameters"
				             + "vendorItemSplitDataParameters) ************");
		
		HashMap<String, Object> accountingResults = new HashMap<String, Object>();
		// These locals are reused by every section below. paramNamesWithTypes, structure and table
		// are reassigned in each section, so a section must read them only after its own lookup.
		HashMap<String, String> paramNamesWithTypes = null;
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
		HashMap<String, Object> tableParameters = new HashMap<String, Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String, Object>> results = null;
		Iterator<String> paramNamesIter = null;
		
		// One function name serves the metadata lookups and the final call. The structures and
		// tables filled here therefore belong to the same function that receives them.
		String funcName = "ZZ_BAPI_INCOMINGINVOICE_CREATE"; 
		String structName = "";
		String tableName = "";
		REInvoiceData reInvoiceData = null;
		JCoStructure structure = null;
		JCoTable table = null;
				
		// The connection settings read here are used only for the final call. Each lookup in
		// getRETypeInvoiceData reads the same properties again for itself.
		String destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
		String hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
		String sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
		String client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
		Properties connectProperties = null;
		
		try {
			// The defaults go in first so the returned map always has all three keys.
			// INVOICEDOCNUMBER stays "" and FISCALYEAR stays Integer 0 unless a result row
			// supplies usable values. RETURN stays null unless shouldAddReturnToResult allows the
			// messages in.
			accountingResults.put("INVOICEDOCNUMBER", "");
			accountingResults.put("FISCALYEAR", 0);
			accountingResults.put("RETURN", null);
			
			/***************************************/
			/*Struktura HEADERDATA*/
			/***************************************/
			
			// Parametry wejsciowe
			if ((headerDataParameters != null) && (headerDataParameters.size() > 0 )) {
				// Leaving tableName empty makes the lookup fetch only the structure. Setting
				// structName selects which import structure is returned.
				structName = "HEADERDATA";
				tableName = "";
		    	
				// The structure returned here is the object that is later sent. Values set on it
				// below are exactly what the call receives.
				reInvoiceData = getRETypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = reInvoiceData.getStructParamNamesWithTypes(); 
				structure = reInvoiceData.getStructure(); 
				
				// Wypelnienie parametrow 
				log.info("Uzupelnianie parametrow struktury " + structName);
				// The loop walks the structure's field names, not the map's keys. A map key that
				// matches no field is dropped silently, and a key mapped to null leaves the field
				// as fetched. For example, a map {A=1, X=2} against fields A and B sets only A: B
				// stays untouched and X is ignored. A value that JCo cannot convert to the field
				// type makes setValue throw, which ends the method before any remote call.
				paramNamesIter = paramNamesWithTypes.keySet().iterator();
				while (paramNamesIter.hasNext()) {
					String paramName = paramNamesIter.next();
					if (headerDataParameters.containsKey(paramName)) {
						Object paramValue = headerDataParameters.get(paramName);
						if (paramValue != null) {
							log.info(paramName + "=" + paramValue.toString());
							structure.setValue(paramName, paramValue);
						}
								
					}
				}
							
				// The structure is stored under its own name, which is the import parameter name
				// the call uses, for example "HEADERDATA".
				importParameters.put(structName, structure);
				log.info(structure.toString());
			}
			
			/***************************************/
			/*Struktura ADDRESSDATA*/
			/***************************************/
			
			// Parametry wejsciowe
			if ((addressDataParameters != null) && (addressDataParameters.size() > 0 )) {
				// This section repeats the header steps for ADDRESSDATA. The shared locals are
				// overwritten here, so the HEADERDATA structure survives only through its entry in
				// importParameters.
				structName = "ADDRESSDATA";
				tableName = "";
		    	
				// This is a separate lookup, so ADDRESSDATA gets its own empty structure and field
				// list, independent of the header section.
				reInvoiceData = getRETypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = reInvoiceData.getStructParamNamesWithTypes(); 
				structure = reInvoiceData.getStructure(); 
				
				// Wypelnienie parametrow 
				log.info("Uzupelnianie parametrow struktury " + structName);
				paramNamesIter = paramNamesWithTypes.keySet().iterator();
				while (paramNamesIter.hasNext()) {
					String paramName = paramNamesIter.next();
					// The same matching rule applies as for HEADERDATA: only keys that are field
					// names and have non-null values are copied.
					if (addressDataParameters.containsKey(paramName)) {
						Object paramValue = addressDataParameters.get(paramName);		
						if (paramValue != null) {
							log.info(paramName + "=" + paramValue.toString());
							structure.setValue(paramName, paramValue);
						}		
					}
				}
							
				importParameters.put(structName, structure);
				log.info(structure.toString());
			}
			
			/***************************************/
			/*Tabela ITEMDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((itemDataParameters != null) && (itemDataParameters.size() > 0 )) {
				// structName is cleared so the lookup fetches only the table. If it kept
				// "ADDRESSDATA" from the previous section, the lookup would also fetch that
				// structure again without need.
				structName = "";
				tableName = "ITEMDATA";
				
				reInvoiceData = getRETypeInvoiceData(funcName, structName, tableName);
				// Table sections read the table field list, not the structure list. The lookup
				// fills only the list for the part it was asked for.
				paramNamesWithTypes = reInvoiceData.getTableParamNamesWithTypes(); 
				table = reInvoiceData.getTable(); 
				
				log.info("Uzupelnianie parametrow struktury " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				// rowCounter holds the index of the row just appended. This works because the
				// lookup deletes its probe row, so the table starts empty. Three maps give rows 0,
				// 1 and 2. A map with no matching keys still produces an empty row, so row count
				// always equals list size.
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = itemDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					// appendRow adds a row at the end, and setRow points the cursor at it
					// explicitly. The following setValue calls then write into that row and not
					// into an earlier one.
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				// The whole table goes under its parameter name, here "ITEMDATA", next to the
				// other tables passed to the call.
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela ACCOUNTINGDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((accountingDataParameters != null) && (accountingDataParameters.size() > 0 )) {
				structName = "";
				// ACCOUNTINGDATA uses the same per-row copy. List order becomes row order, so the
				// first map is row 0.
				tableName = "ACCOUNTINGDATA";
				
				reInvoiceData = getRETypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = reInvoiceData.getTableParamNamesWithTypes(); 
				table = reInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = accountingDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela TAXDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((taxDataParameters != null) && (taxDataParameters.size() > 0 )) {
				structName = "";
				// TAXDATA follows the same pattern. Each list element becomes one row, and only
				// keys that name a table field are copied.
				tableName = "TAXDATA";
				
				reInvoiceData = getRETypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = reInvoiceData.getTableParamNamesWithTypes(); 
				table = reInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = taxDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela GLACCOUNTDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((glAccountDataParameters != null) && (glAccountDataParameters.size() > 0 )) {
				structName = "";
				// GLACCOUNTDATA follows the same pattern with its own lookup and empty table.
				tableName = "GLACCOUNTDATA";
				
				reInvoiceData = getRETypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = reInvoiceData.getTableParamNamesWithTypes(); 
				table = reInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = glAccountDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela MATERIALDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((materialDataParameters != null) && (materialDataParameters.size() > 0 )) {
				structName = "";
				// MATERIALDATA follows the same pattern. A null element in the list fails at
				// containsKey, and the failure reaches the caller through the catch blocks.
				tableName = "MATERIALDATA";
				
				reInvoiceData = getRETypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = reInvoiceData.getTableParamNamesWithTypes(); 
				table = reInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = materialDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela WITHTAXDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((withTaxDataParameters != null) && (withTaxDataParameters.size() > 0 )) {
				structName = "";
				// WITHTAXDATA follows the same pattern, and its rows are numbered from 0 within
				// this table only.
				tableName = "WITHTAXDATA";
				
				reInvoiceData = getRETypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = reInvoiceData.getTableParamNamesWithTypes(); 
				table = reInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = withTaxDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela VENDORITEMSPLITDATA */
			/***************************************/
	
			// Parametry wejsciowe
			if ((vendorItemSplitDataParameters != null) && (vendorItemSplitDataParameters.size() > 0 )) {
				structName = "";
				// VENDORITEMSPLITDATA is the last table section. After it, importParameters holds
				// zero to two structures and tableParameters holds zero to seven tables.
				tableName = "VENDORITEMSPLITDATA";
				
				reInvoiceData = getRETypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = reInvoiceData.getTableParamNamesWithTypes(); 
				table = reInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = vendorItemSplitDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/* Wywolanie BAPI SAP */
			/***************************************/
			
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			// These are the export fields read back from the call. The loop below expects both
			// keys in every result row.
			whatToGet.add("INVOICEDOCNUMBER");
			whatToGet.add("FISCALYEAR");
			
			// One remote call sends every structure and table assembled above. The mode "FIELDS"
			// with no result table name differs from the "TABLE"/"HEADERLIST" pair used by
			// getDocNumberForInvoiceParams.
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "FIELDS", null, importParameters, tableParameters, whatToGet);
			
			// Messages are taken from the static RfcBapiManager.RETURNTABLE right after the call.
			// When shouldAddReturnToResult returns false, RETURN keeps its null default.
			if (shouldAddReturnToResult()) {
				// Log messages (zawsze but warning if 'set ignore warning' option loaded as true)
				log.info("Logowanie bledow wywolania funkcji " + funcName);
				// The array is sized to the message count. A row whose copy throws is logged and
				// skipped without advancing the counter, so the trailing slots stay null. For
				// example, with three rows where the second fails, the array holds row one, row
				// three, then null.
				ReturnTableData[] msgTab = new ReturnTableData[RfcBapiManager.RETURNTABLE.size()];
				int counter = 0;
				for (HashMap<String,Object> oneRow : RfcBapiManager.RETURNTABLE) {
					try {
						ReturnTableData returnTableData = new ReturnTableData();
						Iterator<String> iter = oneRow.keySet().iterator();
						while (iter.hasNext()) {
							String key = iter.next();
							// Every value is turned into a String before it is stored. A null
							// value makes toString throw, which lands in the per-row catch below.
							String msg = oneRow.get(key).toString();
							log.info(key + ": " + msg);
							returnTableData.setValue(key, msg);
						}
						msgTab[counter] = returnTableData;
						counter++;
					} catch (Exception e) {
						log.error(e.getMessage(),e);
					}
				}
				// RETURN is set before the results check. If that check throws, this map is never
				// returned, and the messages exist only in the log.
				accountingResults.put("RETURN", msgTab);
			}
						
			// The call must produce at least one result row. An empty or null list is reported as
			// an Exception naming the function.
			if ((results == null) || (results.size() <= 0)) {
				throw new Exception ("Nie otrzymano wynikow wykonania funkcji " + funcName);
			}
			
			// Every result row is processed, and later rows overwrite earlier ones. With two rows,
			// the last non-empty INVOICEDOCNUMBER is the one returned.
			Iterator<HashMap<String, Object>> resultsIter = results.iterator();
			while (resultsIter.hasNext()) {
				HashMap<String, Object> oneResult = resultsIter.next();
				// Both keys must be present in the row. Their values are converted to text before
				// the emptiness checks.
				String sINVOICEDOCNUMBER = oneResult.get("INVOICEDOCNUMBER").toString();
				String sFISCALYEAR = oneResult.get("FISCALYEAR").toString();
				
				if (Tools.isNullOrEmpty(sINVOICEDOCNUMBER)) {
					log.warn("Nie odebrano parametru INVOICEDOCNUMBER");
				} else {
					accountingResults.put("INVOICEDOCNUMBER", sINVOICEDOCNUMBER);
				}
				
				// The -1 is only what gets logged when the year is missing or unparsable. The
				// returned map keeps its default 0 in that case. For example, "12a" raises
				// NumberFormatException, logs a warning, and leaves FISCALYEAR at 0 while the log
				// shows -1.
				int FISCALYEAR = -1;
				if (!Tools.isNullOrEmpty(sFISCALYEAR)) {
					try {
						FISCALYEAR = Integer.parseInt(sFISCALYEAR);
						accountingResults.put("FISCALYEAR", FISCALYEAR);
					}
					catch (NumberFormatException nfe) {
						log.warn("Nie odebrano parametru FISCALYEAR w poprawnej formie");
					}
				} else {
					log.warn("Nie odebrano parametru FISCALYEAR");
				}
				
				log.info("INVOICEDOCNUMBER=" + sINVOICEDOCNUMBER);
				log.info("FISCALYEAR=" + String.valueOf(FISCALYEAR));
			}
			return accountingResults;
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * Takes the same inputs and follows the same steps as sendRETypeInvoice, and calls the same
	 * function. The only difference is that its lookups go through getYRTypeInvoiceData and return
	 * YRInvoiceData objects.
	 */
	public static HashMap<String, Object> sendYRTypeInvoice (HashMap<String, Object> headerDataParameters, 
			HashMap<String, Object> addressDataParameters, 
			List<HashMap<String, Object>> itemDataParameters,
			List<HashMap<String, Object>> accountingDataParameters,
			List<HashMap<String, Object>> taxDataParameters, 
			List<HashMap<String, Object>> glAccountDataParameters,
			List<HashMap<String, Object>> materialDataParameters,
			List<HashMap<String, Object>> withTaxDataParameters,
			List<HashMap<String, Object>> vendorItemSplitDataParameters) throws Exception, JCoException, IllegalStateException {
		log.trace("************ sendYRTypeInvoice(headerDataParameters, addressDataParameters, itemDataParameters, accountingDataParameters"
				             + "taxDataParameters, glAccountDataParameters, materialDataParameters, withTaxDataParameters"
				             + "vendorItemSplitDataParameters) ************");
		
		HashMap<String, Object> accountingResults = new HashMap<String, Object>();
		HashMap<String, String> paramNamesWithTypes = null;
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
		HashMap<String, Object> tableParameters = new HashMap<String, Object>();
		List<String> whatToGet = new ArrayList<String>();
		List<HashMap<String, Object>> results = null;
		Iterator<String> paramNamesIter = null;
		
		// This is the same remote function as the RE path. A change to the function name must be
		// made in both send methods and their lookups.
		String funcName = "ZZ_BAPI_INCOMINGINVOICE_CREATE"; 
		String structName = "";
		String tableName = "";
		YRInvoiceData yrInvoiceData = null;
		JCoStructure structure = null;
		JCoTable table = null;
				
		String destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
		String hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
		String sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
		String client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
		Properties connectProperties = null;
		
		try {
			// The same three-key defaults apply: "" for the number, Integer 0 for the year, and
			// null for RETURN.
			accountingResults.put("INVOICEDOCNUMBER", "");
			accountingResults.put("FISCALYEAR", 0);
			accountingResults.put("RETURN", null);
			
			/***************************************/
			/*Struktura HEADERDATA*/
			/***************************************/
			
			// Parametry wejsciowe
			if ((headerDataParameters != null) && (headerDataParameters.size() > 0 )) {
				structName = "HEADERDATA";
				tableName = "";
		    	
				// This lookup fetches only the HEADERDATA structure. Its field names decide which
				// header map entries are copied.
				yrInvoiceData = getYRTypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = yrInvoiceData.getStructParamNamesWithTypes(); 
				structure = yrInvoiceData.getStructure(); 
				
				// Wypelnienie parametrow 
				log.info("Uzupelnianie parametrow struktury " + structName);
				// Only map keys that are structure fields and have non-null values are set. All
				// other entries are ignored.
				paramNamesIter = paramNamesWithTypes.keySet().iterator();
				while (paramNamesIter.hasNext()) {
					String paramName = paramNamesIter.next();
					if (headerDataParameters.containsKey(paramName)) {
						Object paramValue = headerDataParameters.get(paramName);
						if (paramValue != null) {
							log.info(paramName + "=" + paramValue.toString());
							structure.setValue(paramName, paramValue);
						}
								
					}
				}
							
				importParameters.put(structName, structure);
				log.info(structure.toString());
			}
			
			/***************************************/
			/*Struktura ADDRESSDATA*/
			/***************************************/
			
			// Parametry wejsciowe
			if ((addressDataParameters != null) && (addressDataParameters.size() > 0 )) {
				structName = "ADDRESSDATA";
				tableName = "";
		    	
				// ADDRESSDATA gets its own lookup, and the header structure survives only as its
				// importParameters entry.
				yrInvoiceData = getYRTypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = yrInvoiceData.getStructParamNamesWithTypes(); 
				structure = yrInvoiceData.getStructure(); 
				
				// Wypelnienie parametrow 
				log.info("Uzupelnianie parametrow struktury " + structName);
				paramNamesIter = paramNamesWithTypes.keySet().iterator();
				while (paramNamesIter.hasNext()) {
					String paramName = paramNamesIter.next();
					if (addressDataParameters.containsKey(paramName)) {
						Object paramValue = addressDataParameters.get(paramName);		
						if (paramValue != null) {
							log.info(paramName + "=" + paramValue.toString());
							structure.setValue(paramName, paramValue);
						}		
					}
				}
							
				importParameters.put(structName, structure);
				log.info(structure.toString());
			}
			
			/***************************************/
			/*Tabela ITEMDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((itemDataParameters != null) && (itemDataParameters.size() > 0 )) {
				// Clearing structName keeps the table lookup from also fetching the address
				// structure.
				structName = "";
				tableName = "ITEMDATA";
				
				yrInvoiceData = getYRTypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = yrInvoiceData.getTableParamNamesWithTypes(); 
				table = yrInvoiceData.getTable(); 
				
				log.info("Uzupelnianie parametrow struktury " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				// Row indexes start at 0 because the looked-up table arrives empty. Each list
				// element yields exactly one row.
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = itemDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela ACCOUNTINGDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((accountingDataParameters != null) && (accountingDataParameters.size() > 0 )) {
				structName = "";
				tableName = "ACCOUNTINGDATA";
				
				// ACCOUNTINGDATA through VENDORITEMSPLITDATA below repeat the same lookup,
				// row-per-map copy and registration under the table name.
				yrInvoiceData = getYRTypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = yrInvoiceData.getTableParamNamesWithTypes(); 
				table = yrInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = accountingDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela TAXDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((taxDataParameters != null) && (taxDataParameters.size() > 0 )) {
				structName = "";
				tableName = "TAXDATA";
				
				yrInvoiceData = getYRTypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = yrInvoiceData.getTableParamNamesWithTypes(); 
				table = yrInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = taxDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela GLACCOUNTDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((glAccountDataParameters != null) && (glAccountDataParameters.size() > 0 )) {
				structName = "";
				tableName = "GLACCOUNTDATA";
				
				yrInvoiceData = getYRTypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = yrInvoiceData.getTableParamNamesWithTypes(); 
				table = yrInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = glAccountDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela MATERIALDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((materialDataParameters != null) && (materialDataParameters.size() > 0 )) {
				structName = "";
				tableName = "MATERIALDATA";
				
				yrInvoiceData = getYRTypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = yrInvoiceData.getTableParamNamesWithTypes(); 
				table = yrInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = materialDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela WITHTAXDATA*/
			/***************************************/
	
			// Parametry wejsciowe
			if ((withTaxDataParameters != null) && (withTaxDataParameters.size() > 0 )) {
				structName = "";
				tableName = "WITHTAXDATA";
				
				yrInvoiceData = getYRTypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = yrInvoiceData.getTableParamNamesWithTypes(); 
				table = yrInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = withTaxDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/*Tabela VENDORITEMSPLITDATA */
			/***************************************/
	
			// Parametry wejsciowe
			if ((vendorItemSplitDataParameters != null) && (vendorItemSplitDataParameters.size() > 0 )) {
				structName = "";
				tableName = "VENDORITEMSPLITDATA";
				
				yrInvoiceData = getYRTypeInvoiceData(funcName, structName, tableName);
				paramNamesWithTypes = yrInvoiceData.getTableParamNamesWithTypes(); 
				table = yrInvoiceData.getTable(); 
				
				log.info("Uzupelnianie wierszy tabeli " + tableName);
				HashMap<String, Object> oneMap = null;
				paramNamesIter = null;
				int rowCounter = 0;
				Iterator<HashMap<String, Object>> itemDataParametersMapIter = vendorItemSplitDataParameters.iterator();
				while (itemDataParametersMapIter.hasNext()) {
					oneMap = itemDataParametersMapIter.next();
					table.appendRow();
					table.setRow(rowCounter);
					paramNamesIter = paramNamesWithTypes.keySet().iterator();
					while (paramNamesIter.hasNext()) {
						String paramName = paramNamesIter.next();
						if (oneMap.containsKey(paramName)) {
							Object paramValue = oneMap.get(paramName);		
							if (paramValue != null) {
								log.info(paramName + "=" + paramValue.toString());
								table.setValue(paramName, paramValue);
							}		
						}
					}
						
					rowCounter++;
				}
								
				tableParameters.put(tableName, table);
				log.info(table.toString());
			}
			
			/***************************************/
			/* Wywolanie BAPI SAP */
			/***************************************/
			
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			// Only these two export fields are read back, and each result row must carry both.
			whatToGet.add("INVOICEDOCNUMBER");
			whatToGet.add("FISCALYEAR");
			
			// This is the single call for the YR path, with the same mode and arguments as the RE
			// path.
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "FIELDS", null, importParameters, tableParameters, whatToGet);
			
			// Whether messages reach RETURN depends on the same static message table and warning
			// option as in the RE path.
			if (shouldAddReturnToResult()) {
				// Log messages (zawsze but warning if 'set ignore warning' option loaded as true)
				log.info("Logowanie bledow wywolania funkcji " + funcName);
				ReturnTableData[] msgTab = new ReturnTableData[RfcBapiManager.RETURNTABLE.size()];
				int counter = 0;
				for (HashMap<String,Object> oneRow : RfcBapiManager.RETURNTABLE) {
					try {
						ReturnTableData returnTableData = new ReturnTableData();
						Iterator<String> iter = oneRow.keySet().iterator();
						while (iter.hasNext()) {
							String key = iter.next();
							String msg = oneRow.get(key).toString();
							log.info(key + ": " + msg);
							returnTableData.setValue(key, msg);
						}
						msgTab[counter] = returnTableData;
						counter++;
					} catch (Exception e) {
						log.error(e.getMessage(),e);
					}
				}
				accountingResults.put("RETURN", msgTab);
			}
						
			// An empty result fails the whole method, so any RETURN collected just above is not
			// returned.
			if ((results == null) || (results.size() <= 0)) {
				throw new Exception ("Nie otrzymano wynikow wykonania funkcji " + funcName);
			}
			
			Iterator<HashMap<String, Object>> resultsIter = results.iterator();
			while (resultsIter.hasNext()) {
				HashMap<String, Object> oneResult = resultsIter.next();
				String sINVOICEDOCNUMBER = oneResult.get("INVOICEDOCNUMBER").toString();
				String sFISCALYEAR = oneResult.get("FISCALYEAR").toString();
				
				if (Tools.isNullOrEmpty(sINVOICEDOCNUMBER)) {
					log.warn("Nie odebrano parametru INVOICEDOCNUMBER");
				} else {
					accountingResults.put("INVOICEDOCNUMBER", sINVOICEDOCNUMBER);
				}
				
				// As in the RE path, -1 appears only in the log. The map keeps 0 unless the year
				// parses.
				int FISCALYEAR = -1;
				if (!Tools.isNullOrEmpty(sFISCALYEAR)) {
					try {
						FISCALYEAR = Integer.parseInt(sFISCALYEAR);
						accountingResults.put("FISCALYEAR", FISCALYEAR);
					}
					catch (NumberFormatException nfe) {
						log.warn("Nie odebrano parametru FISCALYEAR w poprawnej formie");
					}
				} else {
					log.warn("Nie odebrano parametru FISCALYEAR");
				}
				
				log.info("INVOICEDOCNUMBER=" + sINVOICEDOCNUMBER);
				log.info("FISCALYEAR=" + String.valueOf(FISCALYEAR));
			}
			return accountingResults;
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	/**
	 * Decides whether the BAPI messages go into the "RETURN" entry of the result. With no messages
	 * it returns false. With messages and ShouldBapiIgnoreWarnings not set to "true"
	 * (case-insensitive, default "FALSE"), it always returns true. With the option on, any row with
	 * a type other than W is enough to return true. For example, rows of type E and W give true, so
	 * the E row reaches RETURN. Rows without a TYPE value are skipped, and false is returned only
	 * when every typed row is of type W.
	 */
	private static boolean shouldAddReturnToResult() {
		if ((RfcBapiManager.RETURNTABLE != null) && (RfcBapiManager.RETURNTABLE.size() > 0)) {
			// The property is read on every call, not cached, so a change to the engine properties
			// applies to the next invoice.
			String shouldBapiIgnoreWarnings = Shark.getInstance().getProperties().getProperty(SHOULD_BAPI_IGNORE_WARNINGS, "FALSE");
			
			if (!Boolean.parseBoolean(shouldBapiIgnoreWarnings)) {
				return true;
			}
			
			log.info("Wlaczono opcje ignorowania ostrzezen. Sprawdzanie, czy wiadomosc jest typu W");
			String messageType = null;
			boolean foundWarning = false;
			
			// Returning on the first non-W row means the result depends only on whether any such
			// row exists, not on the order or mix of the rows.
			for(HashMap<String, Object> oneRow : RfcBapiManager.RETURNTABLE) {
				messageType = "";
				Object obj = oneRow.get(MESSAGE_TYPE_KEY);
				if (obj != null)  {
					messageType = obj.toString();
				} else {
					continue;
				}
				
				if (messageType.equalsIgnoreCase(MESSAGE_TYPE_WARNING_VALUE)) {
					log.info("Wiadomosc jest typu W");
					foundWarning = true;
				} else {
					log.info("Wiadomosc nie jest typu W");
					return true;
				}
			}
			
			// This line is reached only with the option on and no typed non-W row. If no row had a
			// TYPE value, foundWarning stays false and true is returned. For example, two rows
			// without TYPE give true, while two W rows give false.
			return !foundWarning;
		}
		
		// With a null or empty message table the result is false, so RETURN stays null in the
		// returned map.
		return false;
	}
	
	
	/**
	 * Opens a connection description and returns an empty import structure and/or table of
	 * funcName, each paired with its field-name-to-type map. A non-empty structName fetches the
	 * structure and a non-empty tableName fetches the table. Both may be given, and with neither
	 * the returned object is empty. A name the function lacks produces an Exception naming it.
	 */
	public static REInvoiceData getRETypeInvoiceData(String funcName,
			                                         String structName,
			                                         String tableName) throws Exception, JCoException, IllegalStateException {
		log.trace("************ getRETypeInvoiceData(funcName=" + funcName 
				              + ", structName=" + structName 
				              + ", tableName=" + tableName + ") ************");
		
		REInvoiceData reInvoiceData = new REInvoiceData();
		HashMap<String, String> structParamNamesWithTypes = new HashMap<String, String>();
		HashMap<String, String> tableParamNamesWithTypes = new HashMap<String, String>();
		
		String destName = "";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";
		Properties connectProperties = null;
		JCoStructure structure = null;
		JCoTable table = null;
		
		try {
			// Pobranie danych do polaczenia z SAP
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");			
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
					
			// Wlasciwosci polaczenia
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			// Struktury
			if (!Tools.isNullOrEmpty(structName)) {							
				// The fetched structure is stored as is, so values the caller sets on it later go
				// straight into the call that receives it.
				structure = RfcBapiManager.getBAPIFunctionImportStructureWithDestinationDataProvider(connectProperties,
																								destName,
																								funcName,
																								structName);
				if (structure == null) {
					throw new Exception("Nie znaleziono struktury " + structName);
				} else {
					JCoFieldIterator structIter = structure.getFieldIterator();
					while (structIter.hasNextField()) {
						JCoField field = structIter.nextField();
						if (field != null) {
							String fieldName = field.getName();
							String fieldType = field.getTypeAsString();
							// Fields with an empty name or type are left out of the map. The send
							// methods therefore never set them even when a caller supplies a
							// matching key.
							if (!(Tools.isNullOrEmpty(fieldName)|| Tools.isNullOrEmpty(fieldType))) {
								structParamNamesWithTypes.put(fieldName, fieldType);
							}
						}
					}
					reInvoiceData.setStructParamNamesWithTypes(structParamNamesWithTypes);
					reInvoiceData.setStructure(structure);
				}
			}
	  
			// Tabele
			if (!Tools.isNullOrEmpty(tableName)) {
				// The table comes from the same function and connection settings, and a null
				// result becomes an Exception.
				table = RfcBapiManager.getBAPITableParamWithDestinationDataProvider(connectProperties,
																				destName,
																				funcName,
																				tableName);
				if (table == null) {
					throw new Exception("Nie znaleziono tabeli " + tableName);
				}
				else {
					table.appendRow(); // Aby otrzymac dane o polach w tabeli
					JCoFieldIterator tableIter = table.getFieldIterator();
					while (tableIter.hasNextField()) {
						JCoField field = tableIter.nextField();
						if (field != null) {
							String fieldName = field.getName();
							String fieldType = field.getTypeAsString();
							if (!(Tools.isNullOrEmpty(fieldName)|| Tools.isNullOrEmpty(fieldType))) {
								tableParamNamesWithTypes.put(fieldName, fieldType);
							}
						}
					}
					// Deleting the probe row returns the table empty. The send loops depend on
					// this: without it, their first appended row would be index 1 while setRow(0)
					// wrote into the leftover probe row.
					table.deleteRow();
					reInvoiceData.setTableParamNamesWithTypes(tableParamNamesWithTypes);;
					reInvoiceData.setTable(table);
				}
			}
			
			// Parts that were not requested keep whatever REInvoiceData holds by default, since
			// their setters are never called.
			return reInvoiceData;
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * Asks Z_GET_RFC for one BELNR value matching a reference key. No match and several matches
	 * both throw. Exactly one match returns its BELNR, or "" when that value is null.
	 */
	public static String getREDocumentNumer(String sREReferenceKey) throws Exception, JCoException, IllegalStateException {
		
		log.trace("************ getREDocumentNumer(sREReferenceKey=" + sREReferenceKey + ") ************");
		String sREDocumentNumber = "";
		Properties connectProperties = null;
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
	    List<String> whatToGet = new ArrayList<String>();	    
		List<HashMap<String,Object>> results = null;
		
		// Dane do parametrow BAPI
		String destName = "";
		String funcName = "Z_GET_RFC";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";
		
		try {
			
			log.info("Pobieranie numeru dokumentu faktury typu RE dla klucza referencyjnego " + sREReferenceKey);
			
			// Pobranie danych do polaczenia z SAP
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");			
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			
			// Wlasciwosci polaczenia
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);

			// Przygotowanie parametrow i wywolanie BAPI
			importParameters.put("PARAM", "16");
			// Import values are PARAM "16" and ZAWKEY set to the given key. Only BELNR is
			// requested back.
			importParameters.put("ZAWKEY", sREReferenceKey);
			whatToGet.add("BELNR");
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "FIELDS", null, importParameters, null, whatToGet);
			
			// Analiza wynikow
			if ((results == null) || (results.size() == 0)) {
				// Zero rows is an error, so an unknown key can be told apart from a found row
				// whose BELNR is empty.
				throw new Exception("Brak numeru dokumentu faktury typu RE dla klucza referencyjnego " + sREReferenceKey);
			} else if (results.size() == 1) {
				Object belnr = results.get(0).get("BELNR");
				if (belnr != null) {
					sREDocumentNumber = belnr.toString();
				}
			} else {
				// Two or more rows also fail, so the caller never receives one number picked from
				// several.
				throw new Exception("Uzyskano kilka numerow dokumentu faktury typu RE dla klucza referencyjnego " + sREReferenceKey);
			}
			
			return sREDocumentNumber;
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}	
	}
	
	
	/**
	 * Lists invoice documents for one invoice number and vendor code through
	 * BAPI_INCOMINGINVOICE_GETLIST. It returns each match as document number followed by fiscal
	 * year. It returns an empty list when nothing matches or the values are empty, and it throws
	 * only when a parameter table cannot be fetched or the call fails.
	 */
	public static List<String> getDocNumberForInvoiceParams(String sInvoiceNo,  String sVendorCode) throws Exception, JCoException, IllegalStateException {
		List<String> docNumbersList = new ArrayList<String>();
		HashMap<String, Object> tableParameters = new HashMap<String, Object>();
		List<String> whatToGet = new ArrayList<String>();	    
		List<HashMap<String,Object>> results = null;
		
		String funcName = "BAPI_INCOMINGINVOICE_GETLIST";
		String paramTableName = "";
		// Results are read from the HEADERLIST table, not from export fields, which is why the
		// call below uses the "TABLE" mode.
		String resultTableName = "HEADERLIST";
		
		JCoTable table = null;
		Properties connectProperties = null;
		
		try {
			
			log.info("Pobieranie numeru dokumentu na podstawie numeru faktury " + sInvoiceNo + " i kodu dostawcy " + sVendorCode);
			
			// Pobranie danych do polaczenia z SAP
			String destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			String hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			String sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			String client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
			String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
			String language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			
			// Wlasciwosci polaczenia
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			   
			// Numer faktury
			paramTableName = "REFDOC_RA";
			// REFDOC_RA must exist for the function. If the lookup returns null, the method throws
			// before making any call.
			table = RfcBapiManager.getBAPITableParamWithDestinationDataProvider(connectProperties, destName, funcName, paramTableName);
			if (table == null) {
				throw new Exception ("Nie udalo sie pobrac parametru w postaci tabeli " + paramTableName + " dla funkcji " + funcName);
			}
			table.appendRow();
			table.setRow(0);
			// LOW and HIGH are set to the same value so the single row selects one invoice number.
			table.setValue("LOW", sInvoiceNo);
			table.setValue("HIGH", sInvoiceNo);
			tableParameters.put(paramTableName, table);
			
			// Kod dostawcy
			paramTableName = "VENDOR_RA";
			// VENDOR_RA is filled the same way, with LOW and HIGH both set to the vendor code.
			table = RfcBapiManager.getBAPITableParamWithDestinationDataProvider(connectProperties, destName, funcName, paramTableName);
			if (table == null) {
				throw new Exception ("Nie udalo sie pobrac parametru w postaci tabeli " + paramTableName + " dla funkcji " + funcName);
			}
			table.appendRow();
			table.setRow(0);
			table.setValue("LOW", sVendorCode);
			table.setValue("HIGH", sVendorCode);
			tableParameters.put(paramTableName, table);
			
			// Przygotowanie parametrow i wywolanie BAPI
			whatToGet.add("INV_DOC_NO");
			whatToGet.add("FISC_YEAR");
			// This call passes no import parameters, only the two selection tables, and reads
			// INV_DOC_NO and FISC_YEAR from each HEADERLIST row.
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", resultTableName, null, tableParameters, whatToGet);
			
			// Here every message is logged whatever the warning option says. Messages do not
			// affect the returned list.
			if ((RfcBapiManager.RETURNTABLE != null) && (RfcBapiManager.RETURNTABLE.size() > 0)) {
				// Logowanie bledow wywolania BAPI
				log.info("Logowanie bledow wywolania funkcji " + funcName);
				ReturnTableData[] msgTab = new ReturnTableData[RfcBapiManager.RETURNTABLE.size()];
				int counter = 0;  
				for (HashMap<String,Object> oneRow : RfcBapiManager.RETURNTABLE) {
					try {
						ReturnTableData returnTableData = new ReturnTableData();
						Iterator<String> iter = oneRow.keySet().iterator();
						while (iter.hasNext()) {
							String key = iter.next();
							String msg = oneRow.get(key).toString();
							log.info(key + ": " + msg);
							returnTableData.setValue(key, msg);
						}
						msgTab[counter] = returnTableData;
						counter++;
					} catch (Exception e) {
						log.error(e.getMessage(),e);
					}
				}
			}
			
			if ((results != null) && (results.size() > 0)) {
				String INV_DOC_NO, FISC_YEAR;
				Iterator<HashMap<String, Object>> resultsIter = results.iterator();
			  	while (resultsIter.hasNext()) {
			  		HashMap<String, Object> oneResult = resultsIter.next();
					// Both keys must be present in each row. A row where either value is empty
					// adds nothing and logs a warning.
					INV_DOC_NO = oneResult.get("INV_DOC_NO").toString();
					FISC_YEAR = oneResult.get("FISC_YEAR").toString();
				   
				   if (!(Tools.isNullOrEmpty(INV_DOC_NO) || Tools.isNullOrEmpty(FISC_YEAR))) {
					   // The parts are joined with no separator. For example, INV_DOC_NO "123" and
					   // FISC_YEAR "45" give "12345".
					   String sFoundNo = INV_DOC_NO + FISC_YEAR;
					   docNumbersList.add(sFoundNo);
					   log.info("Znaleziony numer dokumentu dla numeru faktury " +  sInvoiceNo + " i kodu dostawcy " + sVendorCode + " to " + sFoundNo);
				   } else {
					   log.warn("Nie znaleziono numeru dokumentu dla numeru faktury " +  sInvoiceNo + " i kodu dostawcy " + sVendorCode);
				   }
			    }
			} else {
				// Finding nothing is not an error here, unlike in getREDocumentNumer, so callers
				// must check for an empty list.
				log.warn("Nie znaleziono numeru dokumentu dla numeru faktury " +  sInvoiceNo + " i kodu dostawcy " + sVendorCode);
			}			
			
			return docNumbersList;
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	

	/**
	 * Sends the caller's screen and field rows through RFC_CALL_TRANSACTION with transaction code
	 * "F-43" and returns the message it reports. KG and AA use the same code.
	 */
	public static MessgData sendKRTypeInvoice (ArrayList<HashMap<String, Object>> allParameters) throws Exception, JCoException, IllegalStateException {
		MessgData messgData = null;
		String sTransaction = "F-43";
		
		try {
			log.info("Ksiegowanie faktury typu KR");
			
			messgData = RFC_CALL_TRANSACTION(sTransaction, allParameters);
			return messgData;
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * Identical to the KR sender, including the "F-43" code. Only the log text differs.
	 */
	public static MessgData sendKGTypeInvoice (ArrayList<HashMap<String, Object>> allParameters) throws Exception, JCoException, IllegalStateException {
		MessgData messgData = null;
		String sTransaction = "F-43";
		
		try {
			log.info("Ksiegowanie faktury typu KG");
			
			messgData = RFC_CALL_TRANSACTION(sTransaction, allParameters);
			return messgData;
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * Also uses "F-43". Changing the code in one of the three senders does not change the others.
	 */
	public static MessgData sendAATypeInvoice (ArrayList<HashMap<String, Object>> allParameters) throws Exception, JCoException, IllegalStateException {
		MessgData messgData = null;
		String sTransaction = "F-43";
		
		try {
			log.info("Ksiegowanie faktury typu AA");
			
			messgData = RFC_CALL_TRANSACTION(sTransaction, allParameters);
			return messgData;
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * This is the only sender using "FBS1". The row list is otherwise handled exactly as in the
	 * other senders.
	 */
	public static MessgData sendYITypeInvoice (ArrayList<HashMap<String, Object>> allParameters) throws Exception, JCoException, IllegalStateException {
		MessgData messgData = null;
		String sTransaction = "FBS1";
		
		try {
			log.info("Ksiegowanie faktury typu YI");
			
			messgData = RFC_CALL_TRANSACTION(sTransaction, allParameters);
			return messgData;
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * Uses "F-02", the code it shares with the SA and DG senders.
	 */
	public static MessgData sendDRTypeInvoice (ArrayList<HashMap<String, Object>> allParameters) throws Exception, JCoException, IllegalStateException {
		MessgData messgData = null;
		String sTransaction = "F-02";
		
		try {
			log.info("Ksiegowanie faktury typu DR");
			
			messgData = RFC_CALL_TRANSACTION(sTransaction, allParameters);
			return messgData;
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * Same as the DR sender apart from the log text, with code "F-02".
	 */
	public static MessgData sendSATypeInvoice (ArrayList<HashMap<String, Object>> allParameters) throws Exception, JCoException, IllegalStateException  {
		MessgData messgData = null;
		String sTransaction = "F-02";
		
		try {
			log.info("Ksiegowanie faktury typu SA");
			
			messgData = RFC_CALL_TRANSACTION(sTransaction, allParameters);
			return messgData;
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * Same as the DR sender apart from the log text, with code "F-02".
	 */
	public static MessgData sendDGTypeInvoice (ArrayList<HashMap<String, Object>> allParameters) throws Exception, JCoException, IllegalStateException {
		MessgData messgData = null;
		String sTransaction = "F-02";
		
		try {
			log.info("Ksiegowanie faktury typu DG");
			
			messgData = RFC_CALL_TRANSACTION(sTransaction, allParameters);
			return messgData;
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * Validates the row list, copies it in order into the BDCTABLE table of RFC_CALL_TRANSACTION,
	 * sends TRANCODE and UPDMODE, and converts the returned MESSG structure into MessgData.
	 * Validation runs before any connection work, so a malformed list fails without contacting
	 * SAP.
	 */
	private static MessgData RFC_CALL_TRANSACTION (String sTransaction, ArrayList<HashMap<String, Object>> allParameters) throws Exception, JCoException, IllegalStateException {
		log.trace("************ RFC_CALL_TRANSACTION " + sTransaction + " ************");
		MessgData messgData = null;
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
		HashMap<String, Object> tableParameters = new HashMap<String, Object>();
		List<String> whatToGet = new ArrayList<String>();	    
		List<HashMap<String, Object>> results = null;
		
		// UPDMODE is sent as a single space exactly as written.
		String updMode = " ";
		String funcName = "RFC_CALL_TRANSACTION";
		String tableName = "BDCTABLE";
		String destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
		String hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
		String sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
		String client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
		Properties connectProperties = null;
		JCoTable table = null;
		JCoStructure structure = null;
		// Because checkAllParameters guarantees each map takes one of the two branches below,
		// rowCounter ends equal to the list size.
		int rowCounter = 0;

		try {
			// Weryfikacja parametrow
			checkAllParameters(allParameters);
			
			log.info("Proces ksiegowania faktury z uzyciem transakcji " + sTransaction + " rozpoczety");
			
			// Wlasciwosci polaczenia z SAP
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			// Pobranie tabeli
			table = RfcBapiManager.getBAPITableParamWithDestinationDataProvider(connectProperties, destName, funcName, tableName);

			// Parametry w postaci tabeli
			for(HashMap<String, Object> oneParameter : allParameters) {
				if (oneParameter.containsKey("PROGRAM")) {
					// The values are cast to String. A non-String value throws ClassCastException,
					// which reaches the caller through the general catch.
					String PROGRAM = (String)oneParameter.get("PROGRAM");
					String DYNPRO = (String)oneParameter.get("DYNPRO");
					String DYNBEGIN = (String)oneParameter.get("DYNBEGIN");
					// A screen row sets only PROGRAM, DYNPRO and DYNBEGIN, and a field row sets
					// only FNAM and FVAL. List order becomes table order, which the transaction
					// replays.
					table.appendRow();
			    	table.setRow(rowCounter); 
			    	rowCounter++;
			    	table.setValue("PROGRAM", PROGRAM);
			    	table.setValue("DYNPRO", DYNPRO);
			    	table.setValue("DYNBEGIN", DYNBEGIN);
				} else if (oneParameter.containsKey("FNAM")) {
					String FNAM = (String)oneParameter.get("FNAM");
			    	String FVAL = (String)oneParameter.get("FVAL");
			    	table.appendRow();
			    	table.setRow(rowCounter);
			    	rowCounter++;
			    	table.setValue("FNAM", FNAM);
			    	table.setValue("FVAL", FVAL);
				}
			}
			
			log.info(table.toString());
			log.info("Ilosc dodanych wierszy do tabeli " + tableName + ": "+ String.valueOf(rowCounter));
			
			// Parametry w postaci string
			importParameters.put("TRANCODE", sTransaction);
			// The transaction code comes from the calling sender and is the only thing that
			// differs between the seven senders.
			importParameters.put("UPDMODE", updMode);
			tableParameters.put(tableName, table);
			whatToGet.add("MESSG");
			
			// Wywolanie BAPI
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "FIELDS", null, importParameters, tableParameters, whatToGet);
			
			// Analiza wyniku
			if ((results == null) || (results.size() == 0)) {
				throw new Exception("Brak wyniku wykonania funkcji " + funcName);
			}
			
			// Pobieranie wyniku ksiegowania
			structure = (JCoStructure)results.get(0).get("MESSG"); // Pobieranie struktury
			
			if (structure == null) {
				throw new Exception("Brak wyniku wykonania funkcji " + funcName);
			} else {
				messgData = new MessgData();
				Object MSGTX = null;
				Object MSGID = null;
				Object MSGNO = null;
				Object MSSPC = null;
				Object MSGTY = null;
				
				// Pobieranie wartosci
				try {
					// Each field is read in its own try. A field that cannot be read is logged and
					// stays null, and the others are still read.
					MSGTX = structure.getValue("MSGTX");
				} catch (Exception e) { 
					log.error(e.getMessage());
				}
				
				try {
					MSGID = structure.getValue("MSGID");
				} catch (Exception e) { 
					log.error(e.getMessage());
				}
				 
				try {
					MSGNO = structure.getValue("MSGNO");
				} catch (Exception e) { 
					log.error(e.getMessage());
				}
			    
				try {
					MSSPC = structure.getValue("MSSPC");
				} catch (Exception e) { 
					log.error(e.getMessage());
				}
			    
				try {
					MSGTY = structure.getValue("MSGTY");
				} catch (Exception e) { 
					log.error(e.getMessage());
				}
			    
			    // Sprawdzenie, czy otrzymano wartosci i zapisanie ich w obiekcie
				if (MSGTX != null) {
					// A setter runs only for a non-null value, so an unread field keeps
					// MessgData's default.
					messgData.setMsgtx(MSGTX.toString());
					log.info("MSGTX: " + MSGTX);
				} else {
					log.info("MSGTX: ");
				}
				
				if (MSGID != null) {
					messgData.setMsgid(MSGID.toString());
					log.info("MSGID: " + MSGID);
				} else {
					log.info("MSGID: ");
				}
				
				if (MSGNO != null) {
					messgData.setMsgno(MSGNO.toString());
					log.info("MSGNO: " + MSGNO);
				} else {
					log.info("MSGNO: ");
				}
				
				if (MSSPC != null) {
					messgData.setMsspc(MSSPC.toString());
					log.info("MSGPC: " + MSSPC);
				} else {
					log.info("MSGPC: ");
				}
				
				if (MSGTY != null) {
					messgData.setMsgty(MSGTY.toString());
					log.info("MSGTY: " + MSGTY);
				} else {
					log.info("MSGTY: ");
				}
			}
			
			return messgData;
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * Links an SAP object to an archived document. All three arguments and the SAP_REPOSITORY
	 * property must be non-empty, and the checks run before any remote call. The assign call comes
	 * first; if it throws, the insert call is never made.
	 */
	public static void registerDocumentIdInSAP(String object_id, String barcode, String documentId) throws Exception, JCoException, IllegalStateException {
		try {
			log.info("Rejestrowanie identyfikatora dokumentu w SAP");
			
			// Weryfikacja parametrow
			if (Tools.isNullOrEmpty(object_id)) {
				throw new Exception("Brak parametr OBJECT_ID");
			}
			
			if (Tools.isNullOrEmpty(barcode)) {
				throw new Exception("Brak parametru BARCODE");
			}
			
			if (Tools.isNullOrEmpty(documentId)) {
				throw new Exception("Brak parametru ARCHIV_DOC_ID ");
			}
			
			// SAP_REPOSITORY is sent to SAP as ARCHIV_ID.
			String archiv_rep = Shark.getInstance().getProperties().getProperty("SAP_REPOSITORY");
			
			if (Tools.isNullOrEmpty(archiv_rep)) {
				throw new Exception("Brak okreslonego repozytorium");
			} 
						   
			// Wyswietlenie parametrow
			log.info("OBJECT_ID: " + object_id);
			log.info("BARCODE: " + barcode);
			log.info("ARC_DOC_ID: " + documentId);
			log.info("ARCHIV_ID: " + archiv_rep);
			
			// Uruchomienie funkcji ARCHIV_BARCODE_ASSIGN
			archiv_barcode_assign(object_id, barcode);
			
			// Uruchomienie funkcji ARCHIV_BARCODE_INSERT_RFC
			archiv_barcode_insert_rfc(barcode, documentId, archiv_rep);
			
			log.info("Powiazano numer dokumentu " + object_id + " z SAP z identyfikatorem dokumentu " + documentId + " w PlusWorkflow");
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}		
	}
	
	
	/**
	 * Calls ARCHIV_BARCODE_ASSIGN with the barcode, the object id and two fixed object-type
	 * values. Passing null for mode and result fields means nothing is read back, so success means
	 * only that no exception was raised.
	 */
	private static void archiv_barcode_assign(String object_id, String barcode) throws Exception, JCoException, IllegalStateException {
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
		Properties connectProperties = null;
		
		String funcName = "";
				
		try {				
			log.info("ARCHIV_BARCODE_ASSIGN - START");
			
			// Pobranie danych do polaczenia z SAP
			String destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			String hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			String sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			String client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
			String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
			String language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
								
			funcName = "ARCHIV_BARCODE_ASSIGN";
			
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
							
			// Parametry
			importParameters.put("BARCODE", barcode);
			importParameters.put("OBJECT_ID", object_id);
			// SAP_OBJECT and AR_OBJECT are fixed here, so every registration uses the same pair of
			// values.
			importParameters.put("SAP_OBJECT", "BKPF");
			importParameters.put("AR_OBJECT", "FIIINVOICE");
			RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, null, null, importParameters, null, null);
			
			log.info("ARCHIV_BARCODE_ASSIGN - STOP");
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}		
	} 
	 
	
	/**
	 * Sends one BARCODE_ENTRYS row that ties the barcode to the archived document id, repository,
	 * current date and document type "PDF". A missing table throws before the call. Nothing is
	 * read back.
	 */
	private static void archiv_barcode_insert_rfc(String barcode, String documentId, String archiv_rep) throws Exception, JCoException, IllegalStateException {
		HashMap<String, Object> tableParameters = new HashMap<String, Object>();
		Properties connectProperties = null;
		// The date is written as year-month-day digits in the JVM's default time zone, with a new
		// formatter on each call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		String funcName = "";
		String tableName = "";
		String archiv_date = "";
		String docType = "PDF";
		
		JCoTable table = null;
		
		try {			
			log.info("ARCHIV_BARCODE_INSERT_RFC - START");
			
			// Pobranie danych do polaczenia z SAP
			String destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			String hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			String sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			String client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
			String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
			String language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
								
			funcName = "ARCHIV_BARCODE_INSERT_RFC";
			tableName = "BARCODE_ENTRYS";
			
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
							
			
			// Parametry w postaci tabeli
			table = RfcBapiManager.getBAPITableParamWithDestinationDataProvider(connectProperties, destName, funcName, tableName);
			
			if (table != null) {
				table.appendRow();
				table.setRow(0);
				
				// The date is taken at the moment the row is built, not when the document was
				// archived.
				long time = (new Date()).getTime();
				Date date = new Date(time);
				archiv_date = sdf.format(date);
				
				table.setValue("BARCODE", barcode);
				table.setValue("ARCHIV_ID", archiv_rep);
				table.setValue("ARC_DOC_ID", documentId);
				table.setValue("AR_DATE", archiv_date);
				table.setValue("DOC_TYPE", docType);
				tableParameters.put(tableName, table);
			} else {
				throw new Exception("Brak tabeli " + tableName + " w funkcji " + funcName);
			}			
			
			// The call sends only the table. There are no import parameters and no requested
			// results.
			RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, null, null, null, tableParameters, null);
			
			log.info("ARCHIV_BARCODE_INSERT_RFC - STOP");
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}		
	}
	

	/**
	 * Accepts the list only if it is non-empty and every map has exactly one of two shapes:
	 * PROGRAM, DYNPRO and DYNBEGIN with neither FNAM nor FVAL, or FNAM and FVAL with none of the
	 * other three. Other extra keys are allowed.
	 */
	private static void checkAllParameters(ArrayList<HashMap<String, Object>> allParameters) throws Exception {
		// Weryfikacja parametrow
		log.info("Weryfikowanie poprawnosci listy parametrow");
		// counter is 1-based, so the error names the position a person would count. For example, a
		// third map with FNAM, FVAL and PROGRAM is reported as number 3.
		int counter = 0;
		
		if ((allParameters == null) || (allParameters.size() == 0)) {
			throw new Exception("Nie podano parametrow");
		} else {
			for(HashMap<String, Object> oneParameter : allParameters) {
				counter++;
				// Both key sets are checked in both directions. A map with PROGRAM and DYNPRO but
				// no DYNBEGIN fails, and so does a map mixing both sets.
				if (!(((oneParameter.containsKey("PROGRAM") && (oneParameter.containsKey("DYNPRO")) && (oneParameter.containsKey("DYNBEGIN")) && (!oneParameter.containsKey("FNAM")) && (!oneParameter.containsKey("FVAL")))) 
					|| ((!oneParameter.containsKey("PROGRAM")) && (!oneParameter.containsKey("DYNPRO")) &&(!oneParameter.containsKey("DYNBEGIN")) && (oneParameter.containsKey("FNAM")) && (oneParameter.containsKey("FVAL")))
					)) {
					throw new Exception("Niepoprawny format listy parametrow. Niezgodnosc parametru numer " + counter);
					}
			}
		}
	}
	

	/**
	 * Asks Z_GET_RFC whether an invoice is paid, using document number and fiscal year. It returns
	 * the raw PLATN text, or "" when the single row holds null. Empty arguments fail before any
	 * connection work, and zero or several rows throw.
	 */
	public static String getWasPaidCondition(String sDocNo, String sFiscalYear) throws Exception, JCoException, IllegalStateException {
		log.trace("************ getWasPaidCondition(sDocNo=" + sDocNo + ", sFiscalYear=" + sFiscalYear + ") ************");
		String sValue = "";
		Properties connectProperties = null;
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
	    List<String> whatToGet = new ArrayList<String>();	    
		List<HashMap<String,Object>> results = null;
		
		// Dane do parametrow BAPI
		String destName = "";
		String funcName = "Z_GET_RFC";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";
				
		try {
			
			// Both values are required, and the check runs before any connection settings are
			// read.
			if (Tools.isNullOrEmpty(sDocNo) || Tools.isNullOrEmpty(sFiscalYear)) {
				throw new Exception("Nie podano wszystkich wymaganych danych");
			}
			
			log.info("Pobieranie informacji, czy faktura jest zaplacona na podstawie numeru dokumentu "+ sDocNo + " i roku fiskalnego " + sFiscalYear);
			
			// Pobranie danych do polaczenia z SAP
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");			
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			
			// Wlasciwosci polaczenia
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);

			// Przygotowanie parametrow i wywolanie BAPI
			importParameters.put("PARAM", "17");
			// Import values are PARAM "17", ZBELNR and ZGJAHR. Only PLATN is requested back.
			importParameters.put("ZBELNR", sDocNo);
			importParameters.put("ZGJAHR", sFiscalYear);
			whatToGet.add("PLATN");
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "FIELDS", null, importParameters, null, whatToGet);
			
			// Analiza wynikow
			if ((results == null) || (results.size() == 0)) {
				throw new Exception("Brak informacji, czy faktura jest zaplacona na podstawie numeru dokumentu " + sDocNo + " i roku fiskalnego " + sFiscalYear);
			} else if (results.size() == 1) {
				// The value is passed through as text without interpretation, so callers decide
				// what counts as paid.
				Object platn = results.get(0).get("PLATN");
				if (platn != null) {
					sValue = platn.toString();
				}
			} else {
				throw new Exception("Uzyskano kilka informacji, czy faktura jest zaplacona na podstawie numeru dokumentu " + sDocNo + " i roku fiskalnego " + sFiscalYear);
			}
			log.info("Wynik: " + sValue);
			
			return sValue;
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}	
	}
	
	
	/**
	 * Works the same way as getRETypeInvoiceData but fills a YRInvoiceData. It fetches the
	 * structure and/or table of funcName that the names select, and it throws when a requested one
	 * is missing.
	 */
	public static YRInvoiceData getYRTypeInvoiceData(String funcName,
            String structName,
            String tableName) throws Exception, JCoException, IllegalStateException {
		log.trace("************ getYRTypeInvoiceData(funcName=" + funcName 
				+ ", structName=" + structName 
				+ ", tableName=" + tableName + ") ************");
		
		YRInvoiceData yrInvoiceData = new YRInvoiceData();
		HashMap<String, String> structParamNamesWithTypes = new HashMap<String, String>();
		HashMap<String, String> tableParamNamesWithTypes = new HashMap<String, String>();
		
		String destName = "";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";
		Properties connectProperties = null;
		JCoStructure structure = null;
		JCoTable table = null;
		
		try {
			// Pobranie danych do polaczenia z SAP
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");			
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
					
			// Wlasciwosci polaczenia
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
			
			// Struktury
			if (!Tools.isNullOrEmpty(structName)) {							
				structure = RfcBapiManager.getBAPIFunctionImportStructureWithDestinationDataProvider(connectProperties,
																								destName,
																								funcName,
																								structName);
				if (structure == null) {
					throw new Exception("Nie znaleziono struktury " + structName);
				} else {
					JCoFieldIterator structIter = structure.getFieldIterator();
					while (structIter.hasNextField()) {
						JCoField field = structIter.nextField();
						if (field != null) {
							String fieldName = field.getName();
							String fieldType = field.getTypeAsString();
							// Fields with an empty name or type are left out of the map, so the YR
							// send path never sets them.
							if (!(Tools.isNullOrEmpty(fieldName)|| Tools.isNullOrEmpty(fieldType))) {
								structParamNamesWithTypes.put(fieldName, fieldType);
							}
						}
					}
					yrInvoiceData.setStructParamNamesWithTypes(structParamNamesWithTypes);
					yrInvoiceData.setStructure(structure);
				}
			}
	  
			// Tabele
			if (!Tools.isNullOrEmpty(tableName)) {
				table = RfcBapiManager.getBAPITableParamWithDestinationDataProvider(connectProperties,
																				destName,
																				funcName,
																				tableName);
				if (table == null) {
					throw new Exception("Nie znaleziono tabeli " + tableName);
				}
				else {
					table.appendRow(); // Aby otrzymac dane o polach w tabeli
					JCoFieldIterator tableIter = table.getFieldIterator();
					while (tableIter.hasNextField()) {
						JCoField field = tableIter.nextField();
						if (field != null) {
							String fieldName = field.getName();
							String fieldType = field.getTypeAsString();
							if (!(Tools.isNullOrEmpty(fieldName)|| Tools.isNullOrEmpty(fieldType))) {
								tableParamNamesWithTypes.put(fieldName, fieldType);
							}
						}
					}
					// Removing the probe row returns the table empty, which the YR send loops need
					// so their rows start at index 0.
					table.deleteRow();
					yrInvoiceData.setTableParamNamesWithTypes(tableParamNamesWithTypes);;
					yrInvoiceData.setTable(table);
				}
			}
			
			return yrInvoiceData;
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}
	}
	
	
	/**
	 * Same query as getREDocumentNumer, with PARAM "16", ZAWKEY and BELNR. Only the log and error
	 * texts differ. Zero or several rows throw, and a single row with null BELNR returns "".
	 */
	public static String getYRDocumentNumer(String sYRReferenceKey) throws Exception, JCoException, IllegalStateException {
		
		log.trace("************ getYRDocumentNumer(sYRReferenceKey=" + sYRReferenceKey + ") ************");
		String sYRDocumentNumber = "";
		Properties connectProperties = null;
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
	    List<String> whatToGet = new ArrayList<String>();	    
		List<HashMap<String,Object>> results = null;
		
		// Dane do parametrow BAPI
		String destName = "";
		String funcName = "Z_GET_RFC";
		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";
		
		try {
			
			log.info("Pobieranie numeru dokumentu faktury typu YR dla klucza referencyjnego " + sYRReferenceKey);
			
			// Pobranie danych do polaczenia z SAP
			destName = Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");			
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			
			// Wlasciwosci polaczenia
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);

			// Przygotowanie parametrow i wywolanie BAPI
			importParameters.put("PARAM", "16");
			// The reference key goes in ZAWKEY unchanged. No emptiness check runs before the call.
			importParameters.put("ZAWKEY", sYRReferenceKey);
			whatToGet.add("BELNR");
			results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "FIELDS", null, importParameters, null, whatToGet);
			
			// Analiza wynikow
			if ((results == null) || (results.size() == 0)) {
				throw new Exception("Brak numeru dokumentu faktury typu YR dla klucza referencyjnego " + sYRReferenceKey);
			} else if (results.size() == 1) {
				// Exactly one row is the only success case. Its BELNR is returned as text.
				Object belnr = results.get(0).get("BELNR");
				if (belnr != null) {
					sYRDocumentNumber = belnr.toString();
				}
			} else {
				throw new Exception("Uzyskano kilka numerow dokumentu faktury typu YR dla klucza referencyjnego " + sYRReferenceKey);
			}
			
			return sYRDocumentNumber;
			
		} catch (JCoException jce) {
			throw jce;
        } catch (IllegalStateException ise) {
        	throw ise;
		} catch (Exception e) {						
			throw e;
		}	
	}
	
}
