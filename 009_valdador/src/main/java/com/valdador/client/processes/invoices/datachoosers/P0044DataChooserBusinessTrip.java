/*
 * Offers the logged-in user a pick of their own business trips, read from a spreadsheet whose path
 * and sheet list are stored in a virtual table. getDataChooserResult collects every matching row
 * from every listed sheet, keeps the full count per thread and returns one page.
 * getDataChooserResultSize reads that count back, so it is only meaningful after
 * getDataChooserResult on the same thread. validateResults repeats the same file lookup and
 * reports whether some row has exactly the given trip number and description.
 */
package com.valdador.client.processes.invoices.datachoosers;

import com.talrarex.util.virtualtables.Record;
import com.talrarex.util.virtualtables.VColumn;
import com.talrarex.util.virtualtables.VRecord;
import com.talrarex.util.virtualtables.VTable;
import com.valdador.client.utils.P0044Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.api.client.wfservice.UserGroupAdministration;

public class P0044DataChooserBusinessTrip {

	/**
	 * Count from the latest getDataChooserResult call on the calling thread;
	 * getDataChooserResultSize returns it as is.
	 */
	private static final ThreadLocal<Integer> iloscWynikow = ThreadLocal.withInitial(() -> 0);

	/**
	 * Virtual table and column names holding the spreadsheet location. Both lookups read only when
	 * the table and all three columns exist; otherwise path and sheets stay null and nothing is
	 * returned.
	 */
	private static String tableName = "tab_file_paths";
	private static String columnFileId = "col_file_id";
	private static String columnPathValue = "col_path";
	private static String columnSheetNo = "col_sheet_no";

	public static Logger log = Logger.getLogger(P0044DataChooserBusinessTrip.class);

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		List<Map<String, String>> results = new ArrayList<Map<String,String>>();
		
		// Dane wejściowe
		String input = mCriteria.get("GetDataChooserContentServlet_parameter_query");
	
		// Pobierz informacje o zalogowanym użytkowniku.
		String userId = mCriteria.get("sTaskUserName");
		// Names come from the Shark workflow engine's user administration, keyed by the task user
		// id.
		UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
		String userName = null;
		try {
			// The name is built as last name, space, first name, because it is compared exactly
			// with the spreadsheet's name cell. If either lookup throws, the raw user id is
			// compared instead.
			userName = uga.getUserLastName(userId).concat(" ").concat(uga.getUserFirstName(userId));
		} catch (BaseException e) {
			userName = userId;
		}
		
		// Ścieżka do pliku z delegacjami
		String sciezka = null;
		String sheets = null;
		
		// Sprawdz czy plik z delegacjami istnieje.
		if (VTable.exists(tableName) && VColumn.exists(tableName, columnFileId) && VColumn.exists(tableName, columnPathValue) && VColumn.exists(tableName, columnSheetNo)) {
			// The loop keeps the values of the last record with file id "Delegations", so only one
			// file is used even if several records exist; with none, both values stay null.
			ArrayList<Record> listOfRecords = VRecord.getRecordsWhere(tableName, columnFileId, "Delegations");
			for (Record rec : listOfRecords) {
				sciezka = (String) rec.getValue(columnPathValue);
				sheets = (String) rec.getValue(columnSheetNo);
			}
		}
		
		if (sciezka != null && sheets != null) {
			// An empty path or sheet list gives an empty result, not an error.
			if (sciezka.compareTo("") != 0 && sheets.compareTo("") != 0) {
				
				// Dane pobierane z pliku
				ArrayList<String> columns = new ArrayList<String>();
				ArrayList<Map<String, String>> listOfRows;
				columns.add("nr kolejny delegacji");
				columns.add("Nazwisko i imię delegowanego");
				columns.add("Cel wyjazdu");

				// The sheet list is comma separated, e.g. "1,3" imports sheets 1 and 3. An entry
				// such as " 3" with a space fails Integer.valueOf, is logged and skipped, and the
				// other sheets are still read.
				String[] temp = sheets.split(",");
				
				for (String sSheet : temp) {
					Integer sheetNo = null;
					try {
						sheetNo = Integer.valueOf(sSheet);
					} catch (NumberFormatException e) {
						log.error("Błąd podczas konwersji \"".concat(sSheet).concat("\" na liczbę."));
					}
					if (sheetNo != null) {
						// Each sheet is imported again on every call; rows are read back by the
						// same three header names listed above.
						listOfRows = P0044Tools.importDataFromXlsxFile(sciezka, columns, sheetNo);
						for (Map<String, String> row : listOfRows) {
							String delegated = row.get("Nazwisko i imię delegowanego");
							String delegationId = row.get("nr kolejny delegacji");
							String delegationName = row.get("Cel wyjazdu");
							// Exact, case-sensitive match, so a different word order or spacing in
							// the cell hides that user's trips.
							if (delegated.compareTo(userName) == 0) {
								// Case-insensitive substring match on trip number or purpose; an
								// empty query keeps every trip of the user.
								if (delegationId.toLowerCase().contains(input.toLowerCase()) || delegationName.toLowerCase().contains(input.toLowerCase())) {
									Map<String, String> oneResult = new HashMap<String, String>();
									oneResult.put("business_trip_no", delegationId);
									oneResult.put("business_trip_description", delegationName);
									results.add(oneResult);
								}
							}
						}
					}
				}
			}
		}
		iloscWynikow.set(results.size());

		// Paging example: 25 matches, start 20, limit 10 gives end 30, clamped to 25, so items 20
		// to 24 come back. A start above the match count makes subList throw.
		int nEndItem = nStartItem + nLimit;
		if (nEndItem >= results.size()) {
			nEndItem = results.size();
		}

		return results.subList(nStartItem, nEndItem);
	}

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return iloscWynikow.get();
	}
	
	public boolean validateResults(Map<String, String> mCriteria, Map<String, String> mCustomKeys, Map<String, String> mMappings) {
		log.debug("Walidacja pola Business Trip.");
		boolean found = false;
		
		// Dane wejściowe
		String tripNumber = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		// The trip number comes from the query parameter and the description from the mappings, so
		// both must be present in those maps.
		String tripName = mMappings.get("business_trip_desc");
		
		log.debug(tripNumber);
		log.debug(tripName);
		
		if (tripName.compareTo("") != 0 || tripNumber.compareTo("") != 0) {
			
			// A lookup runs only when both values are non-empty; with only one of them, or with
			// neither, the result is false.
			if (tripName.compareTo("") != 0 && tripNumber.compareTo("") != 0) {

				// Ścieżka do pliku z delegacjami
				String sciezka = null;
				String sheets = null;
				
				// Sprawdz czy plik z delegacjami istnieje.
				if (VTable.exists(tableName) && VColumn.exists(tableName, columnFileId)
						&& VColumn.exists(tableName, columnPathValue) && VColumn.exists(tableName, columnSheetNo)) {
					ArrayList<Record> listOfRecords = VRecord.getRecordsWhere(tableName, columnFileId, "Delegations");
					for (Record rec : listOfRecords) {
						sciezka = (String) rec.getValue(columnPathValue);
						sheets = (String) rec.getValue(columnSheetNo);
					}
				}
				
				if (sciezka != null && sheets != null) {
					if (sciezka.compareTo("") != 0 && sheets.compareTo("") != 0) {
						
						// Dane pobierane z pliku
						ArrayList<String> columns = new ArrayList<String>();
						ArrayList<Map<String, String>> listOfRows;
						columns.add("nr kolejny delegacji");
						columns.add("Nazwisko i imię delegowanego");
						columns.add("Cel wyjazdu");
		
						String[] temp = sheets.split(",");
						
						for (String sSheet : temp) {
							Integer sheetNo = null;
							try {
								sheetNo = Integer.valueOf(sSheet);
							} catch (NumberFormatException e) {
								log.error("Błąd podczas konwersji \"".concat(sSheet).concat("\" na liczbę."));
							}
							if (sheetNo != null) {
								listOfRows = P0044Tools.importDataFromXlsxFile(sciezka, columns, sheetNo);
								for (Map<String, String> row : listOfRows) {
									String delegationId = row.get("nr kolejny delegacji");
									String delegationName = row.get("Cel wyjazdu");
									// Both values must match exactly. The break leaves only the
									// current sheet's rows; later sheets are still imported, and
									// found stays true once set.
									if (delegationId.compareTo(tripNumber) == 0 && delegationName.compareTo(tripName) == 0) {
										found = true;
										// Przejście do kolejnego arkusza
										break;
									}
								}
							}
						}
					}
				}
			} else {
				found = false;
			}
		}
		log.debug("Koniec walidacji pola Business Trip.");
		return found;
	}

}
