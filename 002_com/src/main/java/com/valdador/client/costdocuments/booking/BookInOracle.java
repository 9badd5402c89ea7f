/*
 * Books a cost document through stored procedures on a JNDI data source and, when a reserve number
 * is present, a matching reserve document too, working from a flat map of process values. The map
 * is copied and then rewritten step by step: position rows are read from it and written back
 * through DynamicTableFunctions with one fixed column list, header totals are summed from the
 * rows, and vehicle numbers are swapped for codes looked up in V_POJAZDY. The invoice's header and
 * position calls are built with ClientProcedureGenerator first, and only then is the same map
 * reshaped into the reserve form and built again. All calls run in one transaction: session setup,
 * header, positions tied to the returned header id and optional number assignment, then commit or
 * rollback. The resulting ids and numbers are kept in fields and read through the getters after a
 * booking.
 */
package com.valdador.client.costdocuments.booking;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.talrarex.CUF.util.extension.InternalDataBase;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class BookInOracle {

	/**
	 * Number assigned to the invoice by the number procedure; stays empty when the context already
	 * carried an own number.
	 */
	private String invoiceOracleNo;
	/**
	 * Number assigned to the reserve document; stays empty when no reserve was booked.
	 */
	private String reserveOracleNo;
	/**
	 * Header id returned by the invoice's header procedure; null until a booking reaches that
	 * call.
	 */
	private String formInvoiceOraclId;
	private String formReserveOraclId;
	/**
	 * Decided from the invoice context before the reserve step blanks numer_wlasny, and read later
	 * inside the transaction.
	 */
	private boolean invoiceNoProcedureRequired;

	public Logger log = Logger.getLogger(BookInOracle.class);

	/**
	 * Column ids of the position table; the same list is used both to read rows from the context
	 * and to write them back, so every rewrite keeps these columns.
	 */
	private static final String[] decrreColumnIds = { "sekcja_rejestru", "kwota_brutto_pozycji_w",
			"kwota_netto_pozycji_w_p", "kwota_vat", "opis_pozycji", "stawka_vat", "nr_zlecenia", "typ_pozycji",
			"data_obowiazku_vat_pozy", "kwota_netto_pozycji", "kwota_rozwiazania_rezer", "mpk", "nr_teczki",
			"nr_pojazdu", "rodzaj_paliwa", "ilosc_paliwa" };

	/**
	 * The session setup calls; they run on the booking connection before any document call.
	 */
	private static final String SET_COMPANY_PROC = "{ CALL EAADM.EAP_GLOBALS.USTAW_FIRME(:firma) }";
	private static final String SET_CONSL_PROC = "{ CALL EAADM.EAP_GLOBALS.USTAW_KONSOLIDACJE() }";
	private static final String NADAJ_NUMER = "{ ? = call DMS.EGERIA_API_DOKUMENT.NADAJ_NUMER(?, ?) }";

	/**
	 * Filled by String.format with the vehicle number, its single quotes doubled first; only the
	 * first returned row is used.
	 */
	private static final String VEHICLE_CODE_QUERY = "SELECT * FROM V_POJAZDY WHERE POJ_NUMER LIKE '%s'";

	/**
	 * Numbers start empty so the getters return "" rather than null when no number was assigned;
	 * the id fields stay null until booked.
	 */
	public BookInOracle() {
		invoiceOracleNo = "";
		reserveOracleNo = "";
	}

	public String getInvoiceOracleNo() {
		return invoiceOracleNo;
	}

	public String getReserveOracleNo() {
		return reserveOracleNo;
	}

	public String getFormInvoiceOraclId() {
		return formInvoiceOraclId;
	}

	public String getFormReserveOraclId() {
		return formReserveOraclId;
	}

	/**
	 * Entry point: everything is prepared on a copy of the caller's map, and any failure is logged
	 * in full but rethrown with only the first line of its message.
	 */
	public void bookByProcessContextMap(Map<String, String> stringProcessContext) throws Exception {
		Map<String, Object> processContext = convertToObjectMap(stringProcessContext);
		try {

			setContextValuesForInvoice(processContext);

			// The invoice procedures must be built here, before setContexValuesForInvoice's
			// results are overwritten by the reserve step below.
			ClientProcedureGenerator formBookingProcedure = getFormBookingProcedure(processContext);
			List<ClientProcedureGenerator> decreeBookingProcedure = getDecreeBookingProcedure(processContext);
			invoiceNoProcedureRequired = checkExecuteInvoiceNoProcedure(processContext);

			// Rezerwy
			boolean InvoiceIsConnectWithReserve = checkInvoiceIsConnectWithReserve(processContext);
			ClientProcedureGenerator formReserveBookingProcedure = null;
			List<ClientProcedureGenerator> decreeReserveBookingProcedure = new ArrayList<>();

			if (InvoiceIsConnectWithReserve) {
				// Rewrites the same context into reserve form, so the calls built after it
				// describe the reserve document, not the invoice.
				setContexValuesForReserve(processContext);
				formReserveBookingProcedure = getFormBookingProcedure(processContext);
				decreeReserveBookingProcedure = getDecreeBookingProcedure(processContext);
			}
			exceuteProcedureInOracle(formBookingProcedure, decreeBookingProcedure, formReserveBookingProcedure,
					decreeReserveBookingProcedure, processContext);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			String sUserError = getUserErrorFromOracleError(ex.getMessage());
			throw new Exception(sUserError);
		}
	}

	/**
	 * Copies entries into a new HashMap, so later rewrites of the context never touch the caller's
	 * map.
	 */
	private Map<String, Object> convertToObjectMap(Map<String, String> mapToConvert) {
		Map<String, Object> convertResult = new HashMap<String, Object>();
		for (String key : mapToConvert.keySet()) {
			Object obj = mapToConvert.get(key);
			convertResult.put(key, obj);
		}
		return convertResult;
	}

	/**
	 * Keeps only the first line of a multi-line message; a null message makes split throw, which
	 * is caught, so null is returned unchanged.
	 */
	private String getUserErrorFromOracleError(String oracleError) {
		String result = oracleError;
		try {
			String[] orcleByLineSplit = oracleError.split("\\r?\\n");
			result = orcleByLineSplit[0];
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Header totals are sums of the position columns, and vehicle numbers are replaced afterwards
	 * so the positions sent carry codes.
	 */
	private void setContextValuesForInvoice(Map<String, Object> processContext) {
//	 *	kwota_netto			Σ(kwota_netto_pozycji_w_p)
//	 *	kwota_podatek			Σ(kwota_vat)
//	 *	kwota_brutto				Σ(kwota_brutto_pozycji_w)
		Double nettoByDecree = getDecreeColumnSumColumnSumByColumnId(processContext, "kwota_netto_pozycji_w_p");
		processContext.put("kwota_netto", nettoByDecree);
		Double taxByDecree = getDecreeColumnSumColumnSumByColumnId(processContext, "kwota_vat");
		processContext.put("kwota_podatek", taxByDecree);
		Double bruttoByDecree = getDecreeColumnSumColumnSumByColumnId(processContext, "kwota_brutto_pozycji_w");
		processContext.put("kwota_brutto", bruttoByDecree);
		setVehicleCodesByVehicleNo(processContext);
	}

	private void setContexValuesForReserve(Map<String, Object> processContext) {
//	 *	kwota_netto = -|Σ(kwota_rozwiazania_rezer)|
//	 *	kwota_podatek = 0
//	 *	kwota_brutto = -|Σ(kwota_rozwiazania_rezer)|

		// kod_klienta = 9999999 (na stałe),
		processContext.put("kod_klienta", "9999999");

		// (Numer_wlasny powinien byc pusty, procedura Oracla dla rezerwy sama nadaje
		// numer)
		processContext.put("numer_wlasny", "");

		// stawka_vat = NP dla każdej pozycji
		String npTaxValue = getNPTaxValue(processContext);
		// One "NP" per position, joined by semicolons, counted before zero-reserve positions are
		// dropped; three positions give "NP;NP;NP".
		processContext.put("stawka_vat", npTaxValue);

		// opis dokumentu = Rozwiązanie dokumentem nr {{numer_obcy}}
		String reserveDescription = getReserveDescription(processContext);
		// Built from the invoice's numer_obcy, which is why this comes before numer_obcy is
		// replaced by the reserve number just below.
		processContext.put("opis_dokumentu", reserveDescription);

		// numer obcy = {{Rezerwa}}
		String foreignNo = (String) processContext.get("rezerwa");
		processContext.put("numer_obcy", foreignNo);

		// Pozycje z zerową lub pustą kwotą rezerwy nie są wysyłane
		removeFromContextPositionWithZeroReserve(processContext);

		// generyczna wartość pozycji = kwota w polu „Kwota rezerwy do rozwiązania”
		// (negatywna kwota)
		setDecreeReserveAsDecreeAmount(processContext);

		// The total is the sum of the already negated position amounts. For example, positions
		// 100 and -30 become -100 and -30, which sum to -130.
		Double nettoReserveByDecree = getDecreeColumnSumColumnSumByColumnId(processContext, "kwota_netto_pozycji_w_p");
		nettoReserveByDecree = Math.abs(nettoReserveByDecree) * -1;
		processContext.put("kwota_netto", nettoReserveByDecree);
		processContext.put("kwota_brutto", nettoReserveByDecree);
		// Tax is zero for the reserve, so netto and brutto carry the same negative total.
		processContext.put("kwota_podatek", "0.0");

		// sekcja rejestru = REZ
		setRejSectionForReserve(processContext);

		// Rodzaj dokumentu = 5 pierwszych znaków pola "Rezerwa"
		String documentType = getReserveTypeByRezerwNo(processContext);
		// Replaces the invoice's document type with the first five characters of the reserve
		// number.
		processContext.put("rodzaj_dokumentu", documentType);

		processContext.put("waluta", "PLN");
		processContext.put("kurs_waluty", "1.0");
	}

	/**
	 * Sums one column over all positions with BigDecimal and returns it as a Double; empty cells
	 * are skipped, so "10.50", "" and "4.25" give 14.75. A row missing the column throws
	 * NullPointerException.
	 */
	private Double getDecreeColumnSumColumnSumByColumnId(Map<String, Object> processContext, String columnId) {
		List<Map<String, String>> decreeRecords = getDecreeRecords(processContext);
		BigDecimal sum = new BigDecimal(0);
		sum.setScale(2, BigDecimal.ROUND_HALF_DOWN);
		BigDecimal lineValue = null;
		// sum
		for (Map<String, String> line : decreeRecords) {
			if (!line.get(columnId).isEmpty()) {
				lineValue = new BigDecimal(line.get(columnId));
				lineValue.setScale(2, BigDecimal.ROUND_HALF_DOWN);
				sum = sum.add(lineValue);
			}
		}

		sum.setScale(2, BigDecimal.ROUND_HALF_DOWN);
		Double result = sum.doubleValue();
		log.debug("Counted sum for id: " + columnId + " has value: " + result);
		return result;
	}

	// Zamienia numery rejestracyjne pojazdów w pozycjach na kody pojazdów z V_POJAZDY
	private void setVehicleCodesByVehicleNo(Map<String, Object> processContext) {
		List<Map<String, String>> decreeRecords = getDecreeRecords(processContext);
		for (Map<String, String> record : decreeRecords) {
			String vehicleNo = record.get("nr_pojazdu");
			String vehicleCode = getVehicleCodeByNo(vehicleNo);
			record.put("nr_pojazdu", vehicleCode);
		}
		// The positions are written back with vehicle numbers replaced by codes. A number with no
		// match becomes an empty string; a failed query stops the booking.
		convertToProcessContextAndAdd(processContext, decreeRecords);
	}

	/**
	 * Returns "" for a null or empty number without querying, and "" when no row matches;
	 * otherwise the first row's poj_kod.
	 */
	private String getVehicleCodeByNo(String vehicleNo) {
		String result = "";
		if (vehicleNo == null || vehicleNo.isEmpty())
			return result;
		String query = String.format(VEHICLE_CODE_QUERY, vehicleNo.replace("'", "''"));
		List<HashMap<String, String>> queryResut = executeSelectQuery(query);
		log.debug("queryResut: " + queryResut);
		if (queryResut.size() > 0) {
			result = queryResut.get(0).get("poj_kod");
		}
		return result;
	}

	/**
	 * Builds the tax text from the row count alone; with no positions the result is an empty
	 * string.
	 */
	private String getNPTaxValue(Map<String, Object> processContext) {
		List<Map<String, String>> decreeRecords = getDecreeRecords(processContext);
		int decreeSize = decreeRecords.size();
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < decreeSize; i++) {
			if (result.length() != 0) {
				result.append(";");
			}
			result.append("NP");
		}
		return result.toString();
	}

	/**
	 * Upper-cases the invoice's foreign number; a missing numer_obcy key throws
	 * NullPointerException.
	 */
	private String getReserveDescription(Map<String, Object> processContext) {
		String invoiceNo = (String) processContext.get("numer_obcy");
		invoiceNo = invoiceNo.toUpperCase();
		return "Rozwiązanie dokumentem nr " + invoiceNo;
	}

	/**
	 * Keeps only rows whose reserve amount is non-zero and writes that shorter list back into the
	 * context.
	 */
	private void removeFromContextPositionWithZeroReserve(Map<String, Object> processContext) {
		List<Map<String, String>> decreeRecords = getDecreeRecords(processContext);
		List<Map<String, String>> decreeRecordsWuthoutZeroReserve = new ArrayList<Map<String, String>>();
		for (Map<String, String> record : decreeRecords) {
			boolean reserveIsZero = checkReserveIsZero(record);
			if (!reserveIsZero) {
				decreeRecordsWuthoutZeroReserve.add(record);
			}
		}
		processContext = convertToProcessContextAndAdd(processContext, decreeRecordsWuthoutZeroReserve);
	}

	/**
	 * Empty, zero or unparseable reserve amounts all count as zero, so "", "0.00" and "abc" drop
	 * the row while "12.5" keeps it.
	 */
	private boolean checkReserveIsZero(Map<String, String> record) {
		String reserveCellValue = record.get("kwota_rozwiazania_rezer");
		boolean reserveIsZero = false;
		if (reserveCellValue.isEmpty()) {
			reserveIsZero = true;
		} else {
			try {
				Double dReserveCellValue = Double.valueOf(reserveCellValue);
				if (dReserveCellValue.compareTo((double) 0) == 0) {
					reserveIsZero = true;
				}
			} catch (Exception ex) {
				reserveIsZero = true;
			}
		}
		return reserveIsZero;
	}

	/**
	 * Copies each row's reserve amount, forced negative, into all amount columns; "30" and "-30"
	 * both become "-30". If parsing fails, the finally block writes "0" instead, so every row is
	 * still rewritten.
	 */
	private void setDecreeReserveAsDecreeAmount(Map<String, Object> processContext) {
		log.debug("setDecreeReserveAsDecreeAmount");
		List<Map<String, String>> decreeRecords = getDecreeRecords(processContext);
		for (int i = 0; i < decreeRecords.size(); i++) {
			Map<String, String> record = decreeRecords.get(i);
			String sKwotaRozRez = "0";
			try {
				log.debug("record.get(kwota_rozwiazania_rezer): " + record.get("kwota_rozwiazania_rezer"));
				Double kwotaRozRez = Double.valueOf(record.get("kwota_rozwiazania_rezer"));
				kwotaRozRez = Math.abs(kwotaRozRez) * -1;
				sKwotaRozRez = convertDoubleToString(kwotaRozRez);
				log.debug("sKwotaRozRez: " + sKwotaRozRez);
			} catch (Exception ex) {
				log.error(ex.getMessage(), ex);
			} finally {
				record.put("kwota_netto_pozycji_w_p", sKwotaRozRez);
				record.put("kwota_brutto_pozycji_w", sKwotaRozRez);
				record.put("kwota_vat", "0");
				record.put("kwota_netto_pozycji", sKwotaRozRez);
			}
		}
		processContext = convertToProcessContextAndAdd(processContext, decreeRecords);
	}

	/**
	 * Formats to at most two decimals and swaps a locale comma for a dot, so -123.456 becomes
	 * "-123.46" and 100.0 becomes "100".
	 */
	private String convertDoubleToString(Double valueToConvert) {
		String result = String.valueOf(new DecimalFormat("#.##").format(valueToConvert));
		result = result.replace(",", ".");
		return result;
	}

	/**
	 * Flattens the rows back into context keys with the shared column list and overwrites the
	 * existing entries in place; the returned map is the same object passed in.
	 */
	private Map<String, Object> convertToProcessContextAndAdd(Map<String, Object> processContext,
			List<Map<String, String>> records) {
		Map<String, Object> recordsMPMFormat = DynamicTableFunctions.convertFromListOfMapsToMap(records, decrreColumnIds);
		for (String key : recordsMPMFormat.keySet()) {
			processContext.put(key, recordsMPMFormat.get(key));
		}
		return processContext;
	}

	private void setRejSectionForReserve(Map<String, Object> processContext) {
		List<Map<String, String>> decreeRecords = getDecreeRecords(processContext);
		for (Map<String, String> record : decreeRecords) {
			record.put("sekcja_rejestru", "REZ");
		}
		processContext = convertToProcessContextAndAdd(processContext, decreeRecords);
	}

	/**
	 * Needs a reserve number of at least five characters, e.g. "ABCDE123" gives "ABCDE"; shorter
	 * ones give "". The old rodzaj_dokumentu value is only logged.
	 */
	private String getReserveTypeByRezerwNo(Map<String, Object> processContext) {
		String result = "";
		String reserveType = (String) processContext.get("rodzaj_dokumentu");
		String reserveNo = (String) processContext.get("rezerwa");
		log.debug("reserveType: " + reserveType + " reserveNo: " + reserveNo);
		if (!reserveNo.isEmpty() && reserveNo.length() > 4) {
			result = reserveNo.substring(0, 5);
		}
		log.debug("result: " + result);
		return result;
	}

	/**
	 * Builds the header call from the current context; its out parameter 1, the new document id,
	 * is registered later in executeFormProcedure.
	 */
	private ClientProcedureGenerator getFormBookingProcedure(Map<String, Object> processContext) {
		ClientProcedureGenerator cpg = new ClientProcedureGenerator(ClientProcedureGenerator.ProcedurName.WST_DOKUMENT,
				processContext);
		String correctionOfInvoicesMark = getCorrectionOfInvoicesMark(processContext);
		cpg.addValue("P_DOK_F_KOREKTA", correctionOfInvoicesMark, "'");
		cpg.addValue("P_DOK_NUMER_PACZKI ", "", "'");
		cpg.addByIdAsDate("P_DOK_DATA_WYSTAWIENIA", "data_wystawienia");
		cpg.addByIdAsDate("P_DOK_DATA_OPERACJI", "data_sprzedazy");
		cpg.addByIdAsDate("P_DOK_DATA_WYSLANIA", "data_wplywu");
		cpg.addByIdAsDate("P_DOK_TERMIN_ZAPLATY", "termin_zaplaty");
		cpg.addByIdAsNo("P_DOK_NETTO", "kwota_netto");
		cpg.addByIdAsNo("P_DOK_PODATEK", "kwota_podatek");
		cpg.addByIdAsNo("P_DOK_KWOTA", "kwota_brutto");
		cpg.addByIdAsString("P_DOK_WALUTA", "waluta");
		cpg.addByIdAsNo("P_DOK_KURS", "kurs_waluty");
		cpg.addByIdAsString("P_DOK_RDOK_KOD", "rodzaj_dokumentu");
		cpg.addByIdAsString("P_DOK_OPIS", "opis_dokumentu");

		setOwnNo(processContext, cpg);

		String foreignNo = getForeignNo(processContext);
		cpg.addValue("P_DOK_NUMER_OBCY", foreignNo, "'");

		String clientCode = getClientCode(processContext, cpg);
		
		// The client code must parse as a long, otherwise NumberFormatException stops the booking
		// before any database call.
		cpg.addValueAsLong("P_DOK_KL_KOD_POD", new Long(clientCode));
		
		cpg.addValue("P_DOK_SPOSOB_ZAPLATY", "1", "'");
		cpg.addByIdAsString("P_DOK_NUMER_KOR", "nr_dokumentu_pierwotneg");
		// Either today or the last day of the chosen month, as an ISO yyyy-MM-dd string.
		String bookingDate = getBookingDate(processContext);
		cpg.addDateValue("P_DOK_DATA_ZAKSIEGOWANIA", bookingDate);

		cpg.addNullValue("P_DEF_0");
		cpg.addNullValue("P_DEF_1");
		cpg.addNullValue("P_DEF_2");
		cpg.addNullValue("P_DEF_3");
		cpg.addNullValue("P_DEF_4");
		cpg.addNullValue("P_DEF_5");
		cpg.addNullValue("P_DEF_6");
		cpg.addNullValue("P_DEF_7");
		cpg.addNullValue("P_DEF_8");
		cpg.addNullValue("P_DEF_9");
		cpg.addNullValue("P_PRC_ID_POD");
		cpg.addByIdAsDate("P_DOK_DOV", "data_obowiazku_vat");

		cpg.addByIdAsLong("P_ADR_ID", "identyfikator_adresu");

		cpg.logProcedure();
		return cpg;
	}

	/**
	 * "TAK" in any letter case gives "T", any other value "N"; a missing key throws
	 * NullPointerException.
	 */
	private String getCorrectionOfInvoicesMark(Map<String, Object> processContext) {
		String result = "N";
		String documentkorygujacy = (String) processContext.get("dokument_korygujacy");
		if (documentkorygujacy.equalsIgnoreCase("TAK")) {
			result = "T";
		}
		return result;
	}

	/**
	 * An empty or blank own number is sent as a bare NULL with no quote character, leaving
	 * numbering to the number procedure; otherwise the context value is passed as a string.
	 */
	private void setOwnNo(Map<String, Object> processContext, ClientProcedureGenerator cpg) {
		String ownNoOracleId = "P_DOK_NUMER_WLASNY";
		String ownNoPWId = "numer_wlasny";
		String ownNo = (String) processContext.get(ownNoPWId);
		ownNo = ownNo.trim();
		if (ownNo.isEmpty()) {
			cpg.addValue(ownNoOracleId, "NULL", "");
		} else {
			cpg.addByIdAsString(ownNoOracleId, ownNoPWId);
		}
	}

	private String getForeignNo(Map<String, Object> processContext) {
		String foreignNo = (String) processContext.get("numer_obcy");
		return foreignNo.toUpperCase();
	}

	// W przypadku wysyłki rezerw w polu p_dok_kl_kod_pod musi zostać przesłana
	// wartość '9999999'. W przypadku rezerwy, którą oznaczamy w PW kategorial
	// dokumentu jako "Rezerwy kosztowe" ,należy tę wartość wysłać natomiast w
	// przypadku wysyłki innych kategorii dokumentów należy wysłać tę wartośc z pola
	// kod_klienta
	private String getClientCode(Map<String, Object> processContext, ClientProcedureGenerator cpg) {
		// The category overrides kod_klienta only for exact, case-sensitive equality.
		String documentType = (String) processContext.get("kategoria_dokumentu");
		String clientCode = (String) processContext.get("kod_klienta");

		if (documentType.equals("Rezerwy kosztowe")) {
			clientCode = "9999999";
		}
		return clientCode;
	}

	private String getBookingDate(Map<String, Object> processContext) {
		String bookingMonth = (String) processContext.get("miesiac_ksiegowania");
		log.debug("Wartosc w polu miesiac ksiegowania: " + bookingMonth);

		// An unparseable month stops the booking with an error.
		boolean currnetMonth = isCurrentMonth(bookingMonth);
		String result = "";
		if (currnetMonth) {
			result = getISOCurrentDate();
		} else {
			result = getISOBoockingDateByBookingMonth(bookingMonth);
		}
		log.debug("Zwrocona do procedury ksiegujacej wartosc: " + result);
		return result;
	}

	/**
	 * Compares month and year with the current date; the day of month plays no part.
	 */
	private boolean isCurrentMonth(String bookingMonth) {
		Calendar currentDate = Calendar.getInstance();
		Calendar cBookinMonth = getCalendarFormBookingMonthValue(bookingMonth);

		if (currentDate.get(Calendar.MONTH) == cBookinMonth.get(Calendar.MONTH)
				&& currentDate.get(Calendar.YEAR) == cBookinMonth.get(Calendar.YEAR)) {
			return true;
		}
		return false;
	}

	/**
	 * The parsed month starts on its first day, so adding one month and subtracting one day gives
	 * that month's last day, e.g. day 28 for a February outside a leap year.
	 */
	private String getISOBoockingDateByBookingMonth(String bookingMonth) {
		Calendar cBookingMonth = getCalendarFormBookingMonthValue(bookingMonth);
		log.debug("cBookingMonth " + cBookingMonth.getTime().toString());
		// "W przypadku gdy w polu "Miesiąc księgowania" nie jest wpisany bieżący
		// miesiąc należy ustawić ostatni dzień tego miesiąca."
		cBookingMonth.add(Calendar.MONTH, 1);
		cBookingMonth.add(Calendar.DATE, -1);
		log.debug("after set days: cBookingMonth " + cBookingMonth.getTime().toString());

		return getIsoStringDate(cBookingMonth);
	}

	/**
	 * Parses "MM.yyyy" into a calendar set to the first day of that month; a parse failure becomes
	 * IllegalArgumentException.
	 */
	private Calendar getCalendarFormBookingMonthValue(String bookingMonth) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM.yyyy");
		Calendar cBookinMonth = Calendar.getInstance();
		try {
			cBookinMonth.setTime(sdf.parse(bookingMonth));
		} catch (ParseException ex) {
			log.error("Nie powiodła się konwersja daty: " + bookingMonth);
			throw new IllegalArgumentException("Nie powiodła się konwersja daty: " + bookingMonth, ex);
		}
		return cBookinMonth;
	}

	private String getISOCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		return getIsoStringDate(calendar);
	}

	private String getIsoStringDate(Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(calendar.getTime());
	}

	/**
	 * Positions are numbered from 1 in table order, so three rows give P_PD_LP 1, 2 and 3; the
	 * header id is not known yet and is added just before execution.
	 */
	private List<ClientProcedureGenerator> getDecreeBookingProcedure(Map<String, Object> processContext) {
		int recordNo = 1;
		List<ClientProcedureGenerator> decreeBookingProcedure = new ArrayList<>();
		List<Map<String, String>> decreeRecords = getDecreeRecords(processContext);
		for (Map<String, String> record : decreeRecords) {
			ClientProcedureGenerator recordProcedure = getDecreeRecordBookingProcedure(record, recordNo);
			decreeBookingProcedure.add(recordProcedure);
			recordNo++;
		}
		return decreeBookingProcedure;
	}

	private List<Map<String, String>> getDecreeRecords(Map<String, Object> processContext) {
		return DynamicTableFunctions.convertFromMapToListOfMaps(processContext,
				decrreColumnIds);
	}

	private ClientProcedureGenerator getDecreeRecordBookingProcedure(Map<String, String> record, int recordNo) {
		// The generator takes an object-valued map, so the string row is copied into one.
		Map<String, Object> oRecord = parseToMapObjectValues(record);
		ClientProcedureGenerator cpg = new ClientProcedureGenerator(ClientProcedureGenerator.ProcedurName.WST_POZYCJE,
				oRecord);

		cpg.addValueAsLong("P_PD_LP", new Long(recordNo));
		cpg.addByIdAsString("P_SEKCJA_REJ", "sekcja_rejestru");
		cpg.addByIdAsNo("P_PD_KWOTA ", "kwota_brutto_pozycji_w");
		cpg.addByIdAsNo("P_PD_NETTO", "kwota_netto_pozycji_w_p");
		cpg.addByIdAsNo("P_PD_PODATEK", "kwota_vat");
		cpg.addByIdAsString("P_PD_OPIS", "opis_pozycji");
		cpg.addNullValue("P_PD_REJ_VAT");
		cpg.addByIdAsString("P_PD_STAWKA_POD", "stawka_vat");

		cpg.addNullValue("P_DEF_0");
		cpg.addByIdAsString("P_DEF_1", "mpk");
		cpg.addNullValue("P_DEF_2");
		cpg.addByIdAsString("P_DEF_3", "nr_zlecenia");
		// By this point the cell holds the code from V_POJAZDY, not the registration number read
		// originally.
		cpg.addByIdAsNo("P_DEF_4", "nr_pojazdu");
		cpg.addNullValue("P_DEF_5");
		cpg.addByIdAsString("P_DEF_6", "nr_teczki");
		cpg.addByIdAsString("P_DEF_7", "rodzaj_paliwa");
		cpg.addByIdAsNo("P_DEF_8", "ilosc_paliwa");
		cpg.addNullValue("P_DEF_9");
		cpg.addByIdAsString("P_TPOZ_SYMBOL", "typ_pozycji");
		String taxPart = getTaxPart(record);
		cpg.addValue("P_SPOS_ODL", taxPart, "'");
		cpg.addByIdAsDate("P_PD_DOV", "data_obowiazku_vat_pozy");
		cpg.addByIdAsNo("P_PD_KWOTA_WALUTY", "kwota_netto_pozycji");

		cpg.logProcedure();
		return cpg;
	}

	private Map<String, Object> parseToMapObjectValues(Map<String, String> toParse) {
		Map<String, Object> result = new HashMap<>();
		for (String id : toParse.keySet()) {
			result.put(id, toParse.get(id));
		}
		return result;
	}

	// Sposób odliczenia podatku - zawsze "C"
	private String getTaxPart(Map<String, String> record) {
		return "C";
	}

	/**
	 * Any non-empty reserve value means a reserve document is booked as well; a missing key throws
	 * NullPointerException.
	 */
	private boolean checkInvoiceIsConnectWithReserve(Map<String, Object> processContext) {
		String reserve = (String) processContext.get("rezerwa");
		if (reserve.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Runs the whole booking on one non-autocommit connection: setup, invoice header, its
	 * positions, an optional number, then the reserve in the same order, and commits only after
	 * all succeed. Any failure rolls everything back and is rethrown; the connection is always
	 * released.
	 */
	private void exceuteProcedureInOracle(ClientProcedureGenerator formBookingProcedure,
			List<ClientProcedureGenerator> decreeBookingProcedure, ClientProcedureGenerator formReserveBookingProcedure,
			List<ClientProcedureGenerator> decreeReserveBookingProcedure, Map<String, Object> processContext)
			throws Exception {
		Connection connection = null;
		try {
			connection = getDefaultConnection();
			exceuteStartProcedurs(connection);

			formInvoiceOraclId = executeFormProcedure(connection, formBookingProcedure);
			// Positions need the header's id, so they can only run after the header call returns
			// it.
			executeDecreeProcedure(connection, decreeBookingProcedure, formInvoiceOraclId);

			// This uses the invoice's own number as read before any reserve changes.
			boolean executeNoProcedure = invoiceNoProcedureRequired;

			if (executeNoProcedure) {
				invoiceOracleNo = executeNoProcedure(connection, formInvoiceOraclId);
			}

			// Wysyłka rezerwy

			if (formReserveBookingProcedure != null) {
				formReserveOraclId = executeFormProcedure(connection, formReserveBookingProcedure);
				executeDecreeProcedure(connection, decreeReserveBookingProcedure, formReserveOraclId);
				// Numer rezerwy jest generowany bezwarunkowo
				reserveOracleNo = executeNoProcedure(connection, formReserveOraclId);
			}

			connection.commit();
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			if (connection != null) {
				connection.rollback();
			}
			throw ex;

		} finally {
			try {
				if (connection != null) {
					InternalDataBase.distconnect(connection);
				}
			} catch (SQLException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Opens and releases its own connection per query; any failure is rethrown unchecked, so a
	 * failed lookup aborts the booking.
	 */
	private List<HashMap<String, String>> executeSelectQuery(String query) {
		Connection connection = null;
		List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		try {
			connection = getDefaultConnection();
			result = InternalDataBase.executeQuery(connection, query);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			throw new RuntimeException(ex.getMessage(), ex);
		} finally {
			try {
				if (connection != null) {
					InternalDataBase.distconnect(connection);
				}
			} catch (SQLException e) {
				log.error(e.getMessage(), e);
			}
		}
		return result;

	}

	/**
	 * Autocommit is turned off so that all calls on this connection form one transaction until the
	 * caller commits or rolls back.
	 */
	private Connection getDefaultConnection() throws Exception {
		InitialContext initialContext = new InitialContext();
		DataSource dataSource = (DataSource) initialContext
				.lookup("java:comp/env/JASExternal");
		Connection connection = dataSource.getConnection();
		connection.setAutoCommit(false);
		return connection;
	}

	private void exceuteStartProcedurs(Connection connection) throws Exception {
		CallableStatement setCompanyCS = null;
		CallableStatement setConsolidationCS = null;
		try {
			setCompanyCS = connection.prepareCall(SET_COMPANY_PROC);
			// The named parameter matches the :firma placeholder in SET_COMPANY_PROC.
			setCompanyCS.setLong("firma", (long) 1);
			setCompanyCS.executeUpdate();

			setConsolidationCS = connection.prepareCall(SET_CONSL_PROC);
			setConsolidationCS.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (setCompanyCS != null)
				setCompanyCS.close();
			if (setConsolidationCS != null)
				setConsolidationCS.close();
		}
	}

	/**
	 * Returns the new document id from out parameter 1; a null id is treated as a failure so the
	 * caller rolls back.
	 */
	private String executeFormProcedure(Connection connection, ClientProcedureGenerator formProcedure)
			throws Exception {
		String result = "";
		CallableStatement exportFormCS = null;
		try {
			exportFormCS = formProcedure.createCallableStatment(connection);
			exportFormCS.registerOutParameter(1, java.sql.Types.VARCHAR);
			log.debug(exportFormCS.toString());
			exportFormCS.executeUpdate();
			Object oFormId = exportFormCS.getObject(1);
			if (oFormId == null) {
				throw new Exception("procedura nie zwróciła id dokumentu");
			}
			result = oFormId.toString();
			log.debug("documentId: " + result);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (exportFormCS != null)
				exportFormCS.close();
		}
		return result;
	}

	/**
	 * Each position gets the header id before its statement is created; the id must parse as a
	 * long.
	 */
	private void executeDecreeProcedure(Connection connection, List<ClientProcedureGenerator> decreeBookingProcedure,
			String formOraclId) throws Exception {
		for (ClientProcedureGenerator decreeProcedure : decreeBookingProcedure) {
			decreeProcedure.addValueAsLong("P_PD_DOK_ID", new Long(formOraclId));
			log.debug("decreeProcedure: " + decreeProcedure);
			CallableStatement exportDecreeRecordCS = null;
			try {
				exportDecreeRecordCS = decreeProcedure.createCallableStatment(connection);
				exportDecreeRecordCS.registerOutParameter(1, java.sql.Types.BIGINT);
				exportDecreeRecordCS.executeUpdate();
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (exportDecreeRecordCS != null)
					exportDecreeRecordCS.close();
			}
		}
	}

	/**
	 * A blank own number means the document must be numbered by the database after insertion.
	 */
	private boolean checkExecuteInvoiceNoProcedure(Map<String, Object> processContext) {
		String ownNo = (String) processContext.get("numer_wlasny");
		if (ownNo.trim().isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Asks the number procedure for the document's number using its id as parameter 2 and a
	 * constant as parameter 3, and returns the string from out parameter 1.
	 */
	private String executeNoProcedure(Connection connection, String formOraclId) throws Exception {
		String result = "";
		CallableStatement getNoCS = null;
		try {
			getNoCS = connection.prepareCall(NADAJ_NUMER);
			getNoCS.registerOutParameter(1, java.sql.Types.VARCHAR);
			getNoCS.setLong(2, new Long(formOraclId));
			getNoCS.setLong(3, new Long(1));
			getNoCS.executeUpdate();
			result = (String) getNoCS.getObject(1);
			log.debug("Oracle No: " + result);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (getNoCS != null)
				getNoCS.close();
		}
		return result;
	}
}
