package com.valdador.client.integration;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Calls of SAP function modules (BAPIs) through JCo, on destinations whose connection properties
 * the caller gives. RETURNTABLE holds the rows of the RETURN parameter of the last call.
 */
public class RfcBapiManager {

	private static Logger log = Logger.getLogger(RfcBapiManager.class);

	public static List<HashMap<String, Object>> RETURNTABLE = null;

	/** The connection properties of each destination, given to JCo by its one provider. */
	private static final Map<String, Properties> DESTINATIONS = new HashMap<>();

	private static volatile DestinationDataEventListener eventListener;

	private static final DestinationDataProvider PROVIDER = new DestinationDataProvider() {
		@Override
		public Properties getDestinationProperties(String destinationName) {
			return DESTINATIONS.get(destinationName);
		}

		@Override
		public boolean supportsEvents() {
			return true;
		}

		@Override
		public void setDestinationDataEventListener(DestinationDataEventListener listener) {
			eventListener = listener;
		}
	};

	public static Properties getDestinationPropertiesFromUI(String hostName, String sysNr, String client, String user, String password,
			String language) {
		Properties properties = new Properties();
		put(properties, DestinationDataProvider.JCO_ASHOST, hostName);
		put(properties, DestinationDataProvider.JCO_SYSNR, sysNr);
		put(properties, DestinationDataProvider.JCO_CLIENT, client);
		put(properties, DestinationDataProvider.JCO_USER, user);
		put(properties, DestinationDataProvider.JCO_PASSWD, password);
		put(properties, DestinationDataProvider.JCO_LANG, language);
		return properties;
	}

	/** Logs and gives the import parameters of the function (name and type). */
	public static HashMap<String, String> getBAPIFunctionParamsWithDestinationDataProvider(Properties connectProperties, String destName,
			String funcName) throws JCoException {
		return logFields(function(connectProperties, destName, funcName).getImportParameterList());
	}

	/** Logs and gives the export parameters of the function (name and type). */
	public static HashMap<String, String> getBAPIFunctionExportsWithDestinationDataProvider(Properties connectProperties, String destName,
			String funcName) throws JCoException {
		return logFields(function(connectProperties, destName, funcName).getExportParameterList());
	}

	/** The names of the function's table parameters. */
	public static List<String> getBAPIFunctionTablesNamesWithDestinationDataProvider(Properties connectProperties, String destName,
			String funcName) throws JCoException {
		List<String> names = new ArrayList<>();
		JCoFieldIterator fields = function(connectProperties, destName, funcName).getTableParameterList().getFieldIterator();
		while (fields.hasNextField()) {
			names.add(fields.nextField().getName());
		}
		return names;
	}

	/** Logs and gives the columns of the function's table parameter. */
	public static List<String> getBAPITableColumnNamesWithDestinationDataProvider(Properties connectProperties, String destName, String funcName,
			String tableName) throws JCoException {
		return new ArrayList<>(logFields(getBAPITableParamWithDestinationDataProvider(connectProperties, destName, funcName, tableName)).keySet());
	}

	/** The function's export structure of that name, or null. */
	public static JCoStructure getBAPIFunctionExportStructureWithDestinationDataProvider(Properties connectProperties, String destName,
			String funcName, String structName) throws JCoException {
		return (JCoStructure) parameter(function(connectProperties, destName, funcName).getExportParameterList(), structName);
	}

	/** Calls the function with the parameters given and gives the rows of its table as text. */
	public static String showBAPITableWithDestinationDataProvider(Properties connectProperties, String destName, String funcName,
			String tableName, HashMap<String, Object> importParameters, HashMap<String, Object> tableParameters) throws JCoException {
		return funcName + "." + tableName + ": "
				+ useBAPIWithDestinationDataProvider(connectProperties, destName, funcName, "TABLE", tableName, importParameters, tableParameters, null);
	}

	/** The function's import structure of that name, or null. */
	public static JCoStructure getBAPIFunctionImportStructureWithDestinationDataProvider(Properties connectProperties, String destName,
			String funcName, String structName) throws JCoException {
		return (JCoStructure) parameter(function(connectProperties, destName, funcName).getImportParameterList(), structName);
	}

	/** The function's import table of that name, or null. */
	public static JCoTable getBAPIFunctionImportTableWithDestinationDataProvider(Properties connectProperties, String destName,
			String funcName, String tableName) throws JCoException {
		return (JCoTable) parameter(function(connectProperties, destName, funcName).getImportParameterList(), tableName);
	}

	/** The function's table parameter of that name, or null. */
	public static JCoTable getBAPITableParamWithDestinationDataProvider(Properties connectProperties, String destName, String funcName,
			String tableName) throws JCoException {
		return (JCoTable) parameter(function(connectProperties, destName, funcName).getTableParameterList(), tableName);
	}

	/**
	 * Calls the function with the import and table parameters given (values, structures or tables).
	 * "TABLE" gives the rows of the table resultName (export or table parameter), each with the
	 * fields whatToGet names (all when none); "FIELDS" gives one row of the export parameters that
	 * whatToGet names (a structure or table as it is); any other mode gives no rows.
	 */
	public static List<HashMap<String, Object>> useBAPIWithDestinationDataProvider(Properties connectProperties, String destName,
			String funcName, String mode, String resultName, HashMap<String, Object> importParameters, HashMap<String, Object> tableParameters,
			List<String> whatToGet) throws JCoException {
		JCoDestination destination = destination(connectProperties, destName);
		JCoFunction function = function(destination, funcName);
		if (importParameters != null) {
			importParameters.forEach(function.getImportParameterList()::setValue);
		}
		if (tableParameters != null) {
			tableParameters.forEach(function.getTableParameterList()::setValue);
		}
		log.info("Wywolanie funkcji " + funcName + " w " + destName);
		function.execute(destination);
		RETURNTABLE = rows(returnParameter(function), null);
		List<HashMap<String, Object>> results = new ArrayList<>();
		if ("TABLE".equals(mode)) {
			Object table = parameter(function.getExportParameterList(), resultName);
			results = rows((JCoRecord) (table != null ? table : parameter(function.getTableParameterList(), resultName)), whatToGet);
		} else if ("FIELDS".equals(mode)) {
			HashMap<String, Object> row = new HashMap<>();
			for (String name : whatToGet) {
				row.put(name, function.getExportParameterList().getValue(name));
			}
			results.add(row);
		}
		return results;
	}

	private static JCoFunction function(Properties connectProperties, String destName, String funcName) throws JCoException {
		return function(destination(connectProperties, destName), funcName);
	}

	private static JCoFunction function(JCoDestination destination, String funcName) throws JCoException {
		JCoFunction function = destination.getRepository().getFunction(funcName);
		if (function == null) {
			throw new JCoException(JCoException.JCO_ERROR_FUNCTION_NOT_FOUND, "Nie znaleziono funkcji " + funcName);
		}
		return function;
	}

	private static synchronized JCoDestination destination(Properties connectProperties, String destName) throws JCoException {
		if (!Environment.isDestinationDataProviderRegistered()) {
			Environment.registerDestinationDataProvider(PROVIDER);
		}
		Properties old = DESTINATIONS.put(destName, connectProperties);
		DestinationDataEventListener listener = eventListener;
		if (old != null && !old.equals(connectProperties) && listener != null) {
			listener.updated(destName);
		}
		return JCoDestinationManager.getDestination(destName);
	}

	private static Object parameter(JCoParameterList parameters, String name) {
		JCoFieldIterator fields = parameters.getFieldIterator();
		while (fields.hasNextField()) {
			if (fields.nextField().getName().equals(name)) {
				return parameters.getValue(name);
			}
		}
		return null;
	}

	/** The RETURN parameter (a table or structure of messages) wherever the function has it. */
	private static JCoRecord returnParameter(JCoFunction function) {
		Object found = parameter(function.getExportParameterList(), "RETURN");
		return (JCoRecord) (found != null ? found : parameter(function.getTableParameterList(), "RETURN"));
	}

	/** Each row of a table (the one record of a structure) as the fields named (all when none). */
	private static List<HashMap<String, Object>> rows(JCoRecord record, List<String> names) {
		List<HashMap<String, Object>> rows = new ArrayList<>();
		if (record == null) {
			return rows;
		}
		int count = record instanceof JCoTable ? ((JCoTable) record).getNumRows() : 1;
		for (int i = 0; i < count; i++) {
			if (record instanceof JCoTable) {
				((JCoTable) record).setRow(i);
			}
			HashMap<String, Object> row = new HashMap<>();
			JCoFieldIterator fields = record.getFieldIterator();
			while (fields.hasNextField()) {
				JCoField field = fields.nextField();
				if (names == null || names.isEmpty() || names.contains(field.getName())) {
					row.put(field.getName(), field.getValue());
				}
			}
			rows.add(row);
		}
		return rows;
	}

	private static HashMap<String, String> logFields(JCoRecord record) {
		HashMap<String, String> types = new LinkedHashMap<>();
		JCoFieldIterator fields = record.getFieldIterator();
		while (fields.hasNextField()) {
			JCoField field = fields.nextField();
			log.info(field.getName() + " (" + field.getTypeAsString() + ")");
			types.put(field.getName(), field.getTypeAsString());
		}
		return types;
	}

	private static void put(Properties properties, String key, String value) {
		if (value != null) {
			properties.setProperty(key, value);
		}
	}
}
