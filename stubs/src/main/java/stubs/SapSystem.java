/*
 * Replacement for the SAP system that the program calls through JCo (not to be had here): the
 * function modules that the program calls, run over the SAP tables given to the stand-in database
 * (sap_exchange_rates, sap_vendors, sap_cost_centers; parked invoices go to sap_parked_invoices and
 * sap_parked_invoice_items); the accounting modules of part 009 are stubs.SapAccounting's. A call
 * needs a user in the destination's properties (SAP's logon).
 */
package stubs;

import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Builds JCo calls and answers them from database tables instead of from SAP. function() declares
 * each module's import, export and table lists as name-to-type maps plus the structure and table
 * objects they hold. The caller fills the import values, then calls execute(), which reads them,
 * queries or writes the tables through StandInDatabase's JdbcTemplate, and puts results into
 * export fields or appends table rows. A module that this class does not know is handed to
 * SapAccounting both when building and when running.
 */
public final class SapSystem {

	private static final Map<String, String> RANGE = fields("SIGN CHAR", "OPTION CHAR", "LOW CHAR", "HIGH CHAR");
	private static final Map<String, String> RETURN = fields("TYPE CHAR", "MESSAGE CHAR");

	private SapSystem() {
	}

	/** A new call of the module, or null for a module the system does not have. */
	public static JCoFunction function(String name) {
		switch (name) {
		case "BAPI_EXCHRATE_GETCURRENTRATES":
			return function(name, parameters(fields("DATE DATE")), records(Map.of("RETURN", new JCoStructure(RETURN))),
					records(Map.of("FROM_CURR_RANGE", new JCoTable(RANGE), "TO_CURRNCY_RANGE", new JCoTable(RANGE), "EXCH_RATE_LIST",
							new JCoTable(fields("FROM_CURR CUKY", "TO_CURRNCY CUKY", "VALID_FROM DATE", "EXCH_RATE BCD")))));
		case "Z_F_WFLOW_VENDORLIST":
			return function(name, parameters(fields("BUKRS CHAR")), records(Map.of("VENDORS", new JCoTable(fields("LIFNR CHAR",
					"STCEG CHAR", "NAME CHAR", "STREET CHAR", "PSTCD CHAR", "CITY CHAR", "TELF CHAR", "EMAIL CHAR", "LOEVM CHAR", "ZTERM CHAR",
					"INCO1 CHAR", "INCO2 CHAR")))), records(Map.of()));
		case "Z_F_WFLOW_INVPARK":
			return function(name, records(Map.of("INV", new JCoStructure(fields("XBLNR CHAR", "BKTXT CHAR", "BLDAT DATE", "NETWR BCD",
					"WRBTR BCD", "WAERS CUKY", "BUKRS CHAR", "ZTERM CHAR", "LIFNR CHAR", "INVNO CHAR", "LINK STRING")),
					"POS", new JCoTable(fields("EBELN CHAR", "GRNS STRING")), "ITEMS", new JCoTable(fields("NEWKO CHAR", "NETWR BCD",
							"WRBTR BCD", "WAERS CUKY", "AUFNR CHAR", "PRCTR CHAR", "KOSTL CHAR", "SGTXT CHAR")))),
					parameters(fields("BUKRS CHAR", "BELNR CHAR", "GJAHR NUM"), Map.of("RETURN", new JCoTable(RETURN))), records(Map.of()));
		case "BAPI_COSTCENTER_GETLIST1":
			return function(name, parameters(fields("COMPANYCODE_FROM CHAR", "COMPANYCODE_TO CHAR", "CONTROLLINGAREA CHAR")),
					records(Map.of("RETURN", new JCoStructure(RETURN))),
					records(Map.of("COSTCENTERLIST", new JCoTable(fields("COSTCENTER CHAR", "NAME CHAR", "DESCRIPT CHAR")))));
		default:
			return SapAccounting.function(name);
		}
	}

	public static void execute(Properties destination, JCoFunction function) throws JCoException {
		// Only a non-empty user is checked here; the password is never looked at, whereas a real
		// SAP logon rejects a wrong password.
		if (destination.getProperty(DestinationDataProvider.JCO_USER, "").isEmpty()) {
			throw new JCoException("Logon failed: no user");
		}
		JCoParameterList in = function.getImportParameterList();
		JCoParameterList out = function.getExportParameterList();
		JdbcTemplate jdbc = StandInDatabase.jdbc();
		switch (function.getName()) {
		case "BAPI_EXCHRATE_GETCURRENTRATES": {
			JCoTable rates = function.getTableParameterList().getTable("EXCH_RATE_LIST");
			for (String from : equal(function.getTableParameterList().getTable("FROM_CURR_RANGE"))) {
				for (String to : equal(function.getTableParameterList().getTable("TO_CURRNCY_RANGE"))) {
					jdbc.query("SELECT valid_from, exch_rate FROM sap_exchange_rates WHERE from_curr = ? AND to_currncy = ? AND valid_from <= ?"
							+ " ORDER BY valid_from DESC LIMIT 1", rs -> {
								rates.appendRow();
								rates.setValue("FROM_CURR", from);
								rates.setValue("TO_CURRNCY", to);
								rates.setValue("VALID_FROM", new java.util.Date(rs.getDate(1).getTime()));
								rates.setValue("EXCH_RATE", rs.getBigDecimal(2));
							}, from, to, Date.valueOf(String.valueOf(in.getValue("DATE"))));
				}
			}
			break;
		}
		case "Z_F_WFLOW_VENDORLIST": {
			JCoTable vendors = out.getTable("VENDORS");
			jdbc.query("SELECT * FROM sap_vendors WHERE bukrs = ? ORDER BY lifnr", rs -> {
				vendors.appendRow();
				for (String field : List.of("LIFNR", "STCEG", "NAME", "STREET", "PSTCD", "CITY", "TELF", "EMAIL", "LOEVM", "ZTERM", "INCO1", "INCO2")) {
					vendors.setValue(field, rs.getString(field.toLowerCase()));
				}
			}, in.getValue("BUKRS"));
			break;
		}
		case "Z_F_WFLOW_INVPARK":
			park(jdbc, in.getStructure("INV"), in.getTable("POS"), in.getTable("ITEMS"), out);
			break;
		case "BAPI_COSTCENTER_GETLIST1": {
			JCoTable centers = function.getTableParameterList().getTable("COSTCENTERLIST");
			jdbc.query("SELECT * FROM sap_cost_centers WHERE co_area = ? AND comp_code BETWEEN ? AND ? ORDER BY costcenter", rs -> {
				centers.appendRow();
				centers.setValue("COSTCENTER", rs.getString("costcenter"));
				centers.setValue("NAME", rs.getString("name"));
				centers.setValue("DESCRIPT", rs.getString("descript"));
			}, in.getValue("CONTROLLINGAREA"), in.getValue("COMPANYCODE_FROM"), in.getValue("COMPANYCODE_TO"));
			break;
		}
		default:
			if (!SapAccounting.execute(jdbc, function)) {
				throw new JCoException("Function module " + function.getName() + " not found");
			}
		}
	}

	/**
	 * Parks the invoice (vendor of the company code, once per vendor's invoice number) under the next
	 * document number of the company code and year; the messages in RETURN.
	 */
	private static void park(JdbcTemplate jdbc, JCoStructure invoice, JCoTable orders, JCoTable items, JCoParameterList out) {
		JCoTable messages = out.getTable("RETURN");
		messages.appendRow();
		String company = (String) invoice.getValue("BUKRS");
		String vendor = (String) invoice.getValue("LIFNR");
		String number = (String) invoice.getValue("XBLNR");
		if (jdbc.queryForObject("SELECT COUNT(*) FROM sap_vendors WHERE bukrs = ? AND lifnr = ?", Integer.class, company, vendor) == 0) {
			messages.setValue("TYPE", "E");
			messages.setValue("MESSAGE", "Vendor " + vendor + " does not exist in company code " + company);
			return;
		}
		List<String> parked = jdbc.queryForList("SELECT belnr FROM sap_parked_invoices WHERE bukrs = ? AND lifnr = ? AND xblnr = ?",
				String.class, company, vendor, number);
		if (!parked.isEmpty()) {
			messages.setValue("TYPE", "E");
			messages.setValue("MESSAGE", "Invoice " + number + " of vendor " + vendor + " is already parked as document " + parked.get(0));
			return;
		}
		java.util.Date date = (java.util.Date) invoice.getValue("BLDAT");
		String year = String.valueOf(date.toInstant().atZone(java.time.ZoneId.systemDefault()).getYear());
		String document = String.valueOf(5100000001L + jdbc.queryForObject(
				"SELECT COUNT(*) FROM sap_parked_invoices WHERE bukrs = ? AND gjahr = ?", Long.class, company, year));
		String order = null;
		String receipts = null;
		if (orders.getNumRows() > 0) {
			orders.setRow(0);
			order = (String) orders.getValue("EBELN");
			receipts = (String) orders.getValue("GRNS");
		}
		jdbc.update("INSERT INTO sap_parked_invoices (bukrs, belnr, gjahr, xblnr, bktxt, bldat, netwr, wrbtr, waers, zterm, lifnr, invno, link,"
				+ " ebeln, grns) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", company, document, year, number, invoice.getValue("BKTXT"),
				new Date(date.getTime()), amount(invoice.getValue("NETWR")), amount(invoice.getValue("WRBTR")), invoice.getValue("WAERS"),
				invoice.getValue("ZTERM"), vendor, invoice.getValue("INVNO"), invoice.getValue("LINK"), order, receipts);
		for (int i = 0; i < items.getNumRows(); i++) {
			items.setRow(i);
			jdbc.update("INSERT INTO sap_parked_invoice_items (bukrs, belnr, gjahr, newko, netwr, wrbtr, waers, aufnr, prctr, kostl, sgtxt)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", company, document, year, items.getValue("NEWKO"), amount(items.getValue("NETWR")),
					amount(items.getValue("WRBTR")), items.getValue("WAERS"), items.getValue("AUFNR"), items.getValue("PRCTR"),
					items.getValue("KOSTL"), items.getValue("SGTXT"));
		}
		out.setValue("BUKRS", company);
		out.setValue("BELNR", document);
		out.setValue("GJAHR", year);
		messages.setValue("TYPE", "S");
		messages.setValue("MESSAGE", "Document " + document + " was parked");
	}

	private static BigDecimal amount(Object value) {
		return value == null ? null : new BigDecimal(String.valueOf(value));
	}

	/** The LOW values of a range's rows that include one value (sign I, option EQ). */
	private static List<String> equal(JCoTable range) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < range.getNumRows(); i++) {
			range.setRow(i);
			if ("I".equals(range.getValue("SIGN")) && "EQ".equals(range.getValue("OPTION"))) {
				values.add(String.valueOf(range.getValue("LOW")));
			}
		}
		return values;
	}

	private static JCoFunction function(String name, JCoParameterList in, JCoParameterList out, JCoParameterList tables) {
		return new JCoFunction(name, in, out, tables);
	}

	/** Fields "NAME TYPE", in order. */
	private static Map<String, String> fields(String... fields) {
		Map<String, String> types = new LinkedHashMap<>();
		for (String field : fields) {
			types.put(field.split(" ")[0], field.split(" ")[1]);
		}
		return types;
	}

	private static JCoParameterList parameters(Map<String, String> types) {
		return parameters(types, Map.of());
	}

	private static JCoParameterList records(Map<String, ? extends JCoRecord> records) {
		return parameters(Map.of(), records);
	}

	private static JCoParameterList parameters(Map<String, String> types, Map<String, ? extends JCoRecord> records) {
		Map<String, String> all = new LinkedHashMap<>(types);
		records.forEach((name, record) -> all.put(name, record instanceof JCoTable ? "TABLE" : "STRUCTURE"));
		return new JCoParameterList(all, records);
	}
}
