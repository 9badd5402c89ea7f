/*
 * Replacement for the SAP system's accounting that part 009 calls through JCo (beside
 * stubs.SapSystem): invoices posted by batch input (RFC_CALL_TRANSACTION of the FI transactions)
 * become documents of sap_documents, numbered per company code and year; Z_GET_RFC (17) tells
 * whether a document is paid ("0" once cleared, augdt); the
 * archive's barcodes of documents go to sap_barcodes (ARCHIV_BARCODE_ASSIGN, ..._INSERT_RFC).
 */
package stubs;

import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

final class SapAccounting {

	private SapAccounting() {
	}

	/** A new call of the module, or null for a module that this part of the system does not have. */
	static JCoFunction function(String name) {
		switch (name) {
		case "RFC_CALL_TRANSACTION":
			return new JCoFunction(name, list(fields("TRANCODE CHAR", "UPDMODE CHAR"), Map.of()),
					list(Map.of(), Map.of("MESSG", new JCoStructure(fields("MSGTY CHAR", "MSGID CHAR", "MSGNO CHAR", "MSSPC CHAR", "MSGTX CHAR")))),
					list(Map.of(), Map.of("BDCTABLE", new JCoTable(fields("PROGRAM CHAR", "DYNPRO NUM", "DYNBEGIN CHAR", "FNAM CHAR", "FVAL CHAR")))));
		case "Z_GET_RFC":
			return new JCoFunction(name, list(fields("PARAM CHAR", "ZAWKEY CHAR", "ZBELNR CHAR", "ZGJAHR NUM"), Map.of()),
					list(fields("BELNR CHAR", "PLATN CHAR"), Map.of()), list(Map.of(), Map.of()));
		case "ARCHIV_BARCODE_ASSIGN":
			return new JCoFunction(name, list(fields("BARCODE CHAR", "OBJECT_ID CHAR", "SAP_OBJECT CHAR", "AR_OBJECT CHAR"), Map.of()),
					list(Map.of(), Map.of()), list(Map.of(), Map.of()));
		case "ARCHIV_BARCODE_INSERT_RFC":
			return new JCoFunction(name, list(Map.of(), Map.of()), list(Map.of(), Map.of()), list(Map.of(),
					Map.of("BARCODE_ENTRYS", new JCoTable(fields("BARCODE CHAR", "ARCHIV_ID CHAR", "ARC_DOC_ID CHAR", "AR_DATE DATS", "DOC_TYPE CHAR")))));
		default:
			return null;
		}
	}

	/** Runs the module; false for a module that this part of the system does not have. */
	static boolean execute(JdbcTemplate jdbc, JCoFunction function) {
		JCoParameterList in = function.getImportParameterList();
		JCoParameterList out = function.getExportParameterList();
		switch (function.getName()) {
		case "RFC_CALL_TRANSACTION":
			post(jdbc, String.valueOf(in.getValue("TRANCODE")), function.getTableParameterList().getTable("BDCTABLE"), out.getStructure("MESSG"));
			return true;
		case "Z_GET_RFC":
			if ("17".equals(in.getValue("PARAM"))) {
				List<Map<String, Object>> documents = jdbc.queryForList("SELECT augdt FROM sap_documents WHERE belnr = ? AND gjahr = ?",
						in.getValue("ZBELNR"), in.getValue("ZGJAHR"));
				out.setValue("PLATN", documents.isEmpty() ? "" : documents.get(0).get("augdt") == null ? "1" : "0");
			}
			return true;
		case "ARCHIV_BARCODE_ASSIGN":
			jdbc.update("INSERT INTO sap_barcodes (barcode, object_id, sap_object, ar_object) VALUES (?, ?, ?, ?)", in.getValue("BARCODE"),
					in.getValue("OBJECT_ID"), in.getValue("SAP_OBJECT"), in.getValue("AR_OBJECT"));
			return true;
		case "ARCHIV_BARCODE_INSERT_RFC": {
			JCoTable entries = function.getTableParameterList().getTable("BARCODE_ENTRYS");
			for (int i = 0; i < entries.getNumRows(); i++) {
				entries.setRow(i);
				jdbc.update("UPDATE sap_barcodes SET archiv_id = ?, arc_doc_id = ?, ar_date = ?, doc_type = ? WHERE barcode = ?",
						entries.getValue("ARCHIV_ID"), entries.getValue("ARC_DOC_ID"), entries.getValue("AR_DATE"), entries.getValue("DOC_TYPE"),
						entries.getValue("BARCODE"));
			}
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * Posts the document that the batch input's screens give (BKPF-*: header, the first RF05A-NEWKO:
	 * the vendor or customer, the first BSEG-WRBTR: its amount) in the company code's next number of
	 * the posting year; the message tells the number, or what is missing.
	 */
	private static void post(JdbcTemplate jdbc, String transaction, JCoTable screens, JCoStructure message) {
		Map<String, String> fields = new LinkedHashMap<>();
		for (int i = 0; i < screens.getNumRows(); i++) {
			screens.setRow(i);
			if (screens.getValue("FNAM") != null) {
				fields.putIfAbsent(String.valueOf(screens.getValue("FNAM")), String.valueOf(screens.getValue("FVAL")));
			}
		}
		String company = fields.get("BKPF-BUKRS");
		String postingDate = fields.getOrDefault("BKPF-BUDAT", "");
		message.setValue("MSGID", "F5");
		if (company == null || company.isEmpty() || !postingDate.matches("\\d{6}") || fields.get("RF05A-NEWKO") == null) {
			message.setValue("MSGTY", "E");
			message.setValue("MSGTX", "Transaction " + transaction + ": enter the company code, the posting date and the account");
			return;
		}
		String year = "20" + postingDate.substring(4);
		String document = String.valueOf(1900000001L + jdbc.queryForObject("SELECT COUNT(*) FROM sap_documents WHERE bukrs = ? AND gjahr = ?",
				Long.class, company, year));
		jdbc.update("INSERT INTO sap_documents (bukrs, belnr, gjahr, tcode, blart, bldat, budat, waers, xblnr, account, wrbtr) VALUES"
				+ " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", company, document, year, transaction, fields.get("BKPF-BLART"), fields.get("BKPF-BLDAT"),
				postingDate, fields.get("BKPF-WAERS"), fields.get("BKPF-XBLNR"), fields.get("RF05A-NEWKO"),
				new BigDecimal(fields.getOrDefault("BSEG-WRBTR", "0").replace(".", "").replace(",", ".")));
		message.setValue("MSGTY", "S");
		message.setValue("MSGNO", "312");
		message.setValue("MSGTX", "Document " + document + " was posted in company code " + company);
	}

	/** Fields "NAME TYPE", in order. */
	private static Map<String, String> fields(String... fields) {
		Map<String, String> types = new LinkedHashMap<>();
		for (String field : fields) {
			types.put(field.split(" ")[0], field.split(" ")[1]);
		}
		return types;
	}

	private static JCoParameterList list(Map<String, String> types, Map<String, ? extends JCoRecord> records) {
		Map<String, String> all = new LinkedHashMap<>(types);
		records.forEach((name, record) -> all.put(name, record instanceof JCoTable ? "TABLE" : "STRUCTURE"));
		return new JCoParameterList(all, records);
	}
}
