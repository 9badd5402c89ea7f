/*
 * Static helpers that reach an SAP system through JCo via RfcBapiManager, with every connection
 * setting read from the Shark engine properties. getConnectionProperties builds the connection
 * Properties, and each lookup helper calls it first, then asks RfcBapiManager about a function
 * under the destination named by SAP_DESTINATION_NAME. The five void Get methods look up
 * parameters, exports, tables or columns, and swallow every exception after logging it.
 * getStructure and getTable return a Structure or Table holding the JCo object and a
 * field-name-to-type map, and throw when the lookup finds nothing. shouldAddReturnToResult only
 * inspects the static RfcBapiManager.RETURNTABLE.
 */
package com.valdador.client.integration;

import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.springframework.util.StringUtils;

public class RFCSap {

	private static Logger log = Logger.getLogger(RFCSap.class);

	/**
	 * Function names are protected, so subclasses and other classes of this package can pass them
	 * to the lookup helpers.
	 */
	protected static final String Z_GET_KWITLESNY = "Z_GET_KWITLESNY";
	protected static final String WF_INVOICE_CREATE = "BAPI_INCOMINGINVOICE_CREATE";

	/**
	 * Nazwa destynacji systemu SAP
	 */
	protected static final String SAP_DESTINATION_NAME = Shark.getInstance().getProperties()
			.getProperty("SAP_DESTINATION_NAME");

	/**
	 * Column name and warning value checked per return row, plus the Shark property that turns
	 * warning filtering on.
	 */
	private static final String MESSAGE_TYPE_KEY = "TYPE";
	private static final String MESSAGE_TYPE_WARNING_VALUE = "W";
	private static final String SHOULD_BAPI_IGNORE_WARNINGS = "ShouldBapiIgnoreWarnings";
	protected static final String Z_GET_PSP = "Z_GET_PSP";
	protected static final String Z_GET_ZLECENIE_WEWNETRZNE = "Z_GET_ZLECENIE_WEWNETRZNE";
	protected static final String Z_GET_TRANSPORT = "Z_GET_TRANSPORT";
	protected static final String Z_GET_ZAMOWIENIE = "Z_GET_ZAMOWIENIE";
	protected static final String Z_GET_FAKTURA = "Z_GET_FAKTURA";
	protected static final String Z_SET_VATDATE = "Z_SET_VATDATE";
	protected static final String Z_GET_PSP_LIST = "Z_GET_PSP_LIST";

	/**
	 * Pobieranie parametrów połączenia z SAP'em z ustawień Shark
	 *
	 */
	public static Properties getConnectionProperties() throws Exception {
		// All six settings are re-read from Shark on every call, so nothing is cached here, and a
		// missing setting is passed on as null.
		final String hostName = Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
		final String sysNr = Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
		final String client = Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
		final String language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
		final String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		final String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");

		// The argument order differs from the read order above: user and password come before
		// language.
		return RfcBapiManager.getDestinationPropertiesFromUI(hostName, sysNr, client, user, password, language);
	}

	/**
	 * Pobieranie struktury parametrów podanej funkcji
	 */
	public static void GetFuncParams(String funcName) {
		Properties connectProperties = null;

		// Any failure, including one while reading the settings, is only logged, and nothing is
		// returned, so a caller cannot tell success from failure.
		try {
			log.info("Pobieranie parametrow funkcji " + funcName);
			connectProperties = getConnectionProperties();
			RfcBapiManager.getBAPIFunctionParamsWithDestinationDataProvider(connectProperties, SAP_DESTINATION_NAME,
					funcName);
		} catch (JCoException e) {
			// JCoException and IllegalStateException get their own catch blocks but are logged
			// exactly like the general Exception branch.
			log.error(e.getMessage(), e);
		} catch (IllegalStateException providerAlreadyRegisteredException) {
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Pobieranie struktury eksportu podanej funkcji
	 */
	public static void GetFuncExports(String funcName) {
		Properties connectProperties = null;

		// Same flow and error handling as GetFuncParams; only the RfcBapiManager call differs.
		try {
			log.info("Pobieranie parametrow funkcji " + funcName);
			connectProperties = getConnectionProperties();
			RfcBapiManager.getBAPIFunctionExportsWithDestinationDataProvider(connectProperties, SAP_DESTINATION_NAME,
					funcName);
		} catch (JCoException e) {
			log.error(e.getMessage(), e);
		} catch (IllegalStateException providerAlreadyRegisteredException) {
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Pobranie nazw wszystkich tabel podanej funkcji wraz ze strukturą
	 * tabel
	 */
	public static void GetAllTablesWithParams(String funcName) {
		Properties connectProperties = null;
		List<String> funcTablesNames = null;

		try {
			log.info("Pobieranie nazw tabel funkcji " + funcName);
			connectProperties = getConnectionProperties();
			funcTablesNames = RfcBapiManager.getBAPIFunctionTablesNamesWithDestinationDataProvider(connectProperties,
					SAP_DESTINATION_NAME, funcName);

			// A null or an empty list only logs and returns, so a function without tables does not
			// count as an error.
			if (funcTablesNames == null || funcTablesNames.isEmpty()) {
				log.info("Nie znaleziono nazw tabel funkcji " + funcName);
				return;
			}

			log.info("Znaleziono nazwy tabel funkcji " + funcName);

			for (String oneTableName : funcTablesNames) {
				log.info("Tabela " + oneTableName + ", zawiera nast\u0119puj\u0105ce kolumny:");
				// GetTableColumns reads the settings again for each table, and its own catch
				// blocks keep one failing table from stopping the loop.
				GetTableColumns(funcName, oneTableName);
			}
		} catch (JCoException e) {
			log.error(e.getMessage(), e);
		} catch (IllegalStateException providerAlreadyRegisteredException) {
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Pobranie nazw tabel podanej funkcji
	 */
	public static void GetFuncTables(String funcName) {
		Properties connectProperties = null;
		List<String> funcTablesNames = null;

		try {
			log.info("Pobieranie nazw tabel funkcji " + funcName);
			connectProperties = getConnectionProperties();
			funcTablesNames = RfcBapiManager.getBAPIFunctionTablesNamesWithDestinationDataProvider(connectProperties,
					SAP_DESTINATION_NAME, funcName);

			if (funcTablesNames == null || funcTablesNames.isEmpty()) {
				log.info("Nie znaleziono nazw tabel funkcji " + funcName);
				return;
			}

			log.info("Znaleziono nazwy tabel funkcji " + funcName);

			// Only names are logged; unlike GetAllTablesWithParams, no column lookup follows.
			for (String oneTableName : funcTablesNames) {
				log.info("Tabela " + oneTableName);
			}
		} catch (JCoException e) {
			log.error(e.getMessage(), e);
		} catch (IllegalStateException providerAlreadyRegisteredException) {
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Pobieranie nazw kolumn tabeli
	 */
	public static void GetTableColumns(String funcName, String tableName) {
		Properties connectProperties = null;

		try {
			log.info("Pobieranie nazw kolumn tabeli " + tableName);
			connectProperties = getConnectionProperties();
			RfcBapiManager.getBAPITableColumnNamesWithDestinationDataProvider(connectProperties, SAP_DESTINATION_NAME,
					funcName, tableName);
		} catch (JCoException e) {
			log.error(e.getMessage(), e);
		} catch (IllegalStateException providerAlreadyRegisteredException) {
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

	}

	/**
	 * Builds a Structure from an import structure of the function. For a null or empty structName
	 * neither types nor the JCo structure is set, though the settings are still read first. A name
	 * that yields no structure throws.
	 */
	protected static Structure getStructure(final String funcName, final String structName) throws Exception {
		log.trace("************ getRETypeInvoiceData(funcName=" + funcName + ", structName=" + structName
				+ ") ************");
		Structure structure = new Structure();

		final Map<String, String> types = new HashMap<String, String>();
		JCoStructure jco_structure = null;

		final Properties connectProperties = getConnectionProperties();
		// A name made only of spaces is not treated as empty and goes on to the lookup.
		if (structName != null && !structName.equals("")) {
			jco_structure = RfcBapiManager.getBAPIFunctionImportStructureWithDestinationDataProvider(connectProperties,
					SAP_DESTINATION_NAME, funcName, structName);
			if (jco_structure == null) {
				throw new Exception("Nie znaleziono struktury " + structName);
			}
			JCoFieldIterator structIter = jco_structure.getFieldIterator();
			// Null fields and fields with a blank name or type are skipped. A repeated field name
			// keeps the type of its last occurrence.
			while (structIter.hasNextField()) {
				JCoField field = structIter.nextField();
				if (field == null) {
					continue;
				}
				final String fieldName = field.getName();
				final String fieldType = field.getTypeAsString();
				if (StringUtils.hasText(fieldName) && StringUtils.hasText(fieldType)) {
					types.put(fieldName, fieldType);
				}
			}
			structure.setTypes(types);
			structure.setJcoStructure(jco_structure);
		}

		return structure;
	}
	
	/**
	 * Same shape and rules as getStructure, but for a table parameter of the function, giving a
	 * Table with the column types and the JCoTable.
	 */
	protected static Table getTable(final String funcName, final String tableName) throws Exception {
		Table table = new Table();

		final Map<String, String> types = new HashMap<String, String>();

		final Properties connectProperties = getConnectionProperties();
		if (tableName != null && !tableName.equals("")) {
			JCoTable jcoTable = RfcBapiManager.getBAPITableParamWithDestinationDataProvider(connectProperties,
					SAP_DESTINATION_NAME, funcName, tableName);
			if (jcoTable == null) {
				throw new Exception("Nie znaleziono tabeli " + tableName);
			}
			// tymczasowy wiersz, z ktorego odczytywane sa typy pol tabeli
			jcoTable.appendRow();
			JCoFieldIterator tableIter = jcoTable.getFieldIterator();
			while (tableIter.hasNextField()) {
				JCoField field = tableIter.nextField();
				if (field == null) {
					continue;
				}
				final String fieldName = field.getName();
				final String fieldType = field.getTypeAsString();
				if (StringUtils.hasText(fieldName) && StringUtils.hasText(fieldType)) {
					types.put(fieldName, fieldType);
				}
			}
			// deleteRow removes the current row, which after appendRow is the temporary one, so
			// the table keeps the rows it had before.
			jcoTable.deleteRow();
			table.setTypes(types);
			table.setJcoTable(jcoTable);
		}

		return table;
	}

	/**
	 * Judges the messages in the static RfcBapiManager.RETURNTABLE and returns false when it is
	 * null or empty. Ignoring warnings is on only when the property parses as "true" in any case;
	 * otherwise any message returns true. With it on, one row whose TYPE is not "W" (case ignored)
	 * makes the result true whatever the other rows hold, e.g. W plus E gives true, W alone
	 * gives false.
	 */
	static boolean shouldAddReturnToResult() {
		// RETURNTABLE is static state shared with RfcBapiManager, so the answer depends on what
		// was last stored there, not on any argument. This method only reads it.
		if (null != RfcBapiManager.RETURNTABLE && RfcBapiManager.RETURNTABLE.size() > 0) {
			String shouldBapiIgnoreWarnings = Shark.getInstance().getProperties()
					.getProperty(SHOULD_BAPI_IGNORE_WARNINGS, "FALSE");
			if (!Boolean.parseBoolean(shouldBapiIgnoreWarnings)) {
				return true;
			}
			log.info("Wlaczono opcje ignorowania ostrzezen. Sprawdzanie, czy wiadomosc jest typu W");
			for (HashMap<String, Object> oneRow : RfcBapiManager.RETURNTABLE) {
				// A row without a TYPE entry keeps the empty string, which is not W, so that row
				// alone makes the result true.
				String messageType = "";
				final Object obj = oneRow.get(MESSAGE_TYPE_KEY);
				if (null != obj) {
					messageType = obj.toString();
				}
				if (!messageType.equalsIgnoreCase(MESSAGE_TYPE_WARNING_VALUE)) {
					log.info("Wiadomosc nie jest typu W");
					return true;
				}
			}
			log.info("Wiadomosc jest typu W");
			return false;
		}
		return false;
	}
}
