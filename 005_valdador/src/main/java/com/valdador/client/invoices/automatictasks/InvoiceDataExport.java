/*
 * Exports one approved invoice from a workflow activity into an external database, then records
 * the result back in the workflow. The public execute method reads the process and activity
 * contexts, looks up the company's target database name, and opens an export connection. In one
 * transaction it inserts a header row, then VAT lines and cost-dimension lines keyed by the
 * header's generated id. The private helpers turn context values into column values: yes/no flags,
 * type codes, dates, and dimension ids looked up through named queries. On success the contexts
 * are marked exported; any failure rolls back, and the outcome is reported through the action
 * parameter and an admin comment.
 */
package com.valdador.client.invoices.automatictasks;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.client.ClientTools;
import com.valdador.client.DBTools;
import com.valdador.cuf.math.MathFunctions;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.type.StandardBasicTypes;

/**
 * Stateless holder of static methods; all export state lives in local variables of execute, so
 * concurrent calls share nothing but the logger.
 */
public class InvoiceDataExport {

	private static Logger log = Logger.getLogger(InvoiceDataExport.class);
	
	/**
	 * The action parameter is the only output the workflow engine sees; it is written in the
	 * finally block, so it is set even when an exception escapes. The value is "zatwierdz" only
	 * after a successful commit, and "blad" otherwise.
	 */
	public static void execute(AppParameter ActivityId, AppParameter ProcessId, AppParameter action)
			throws Exception {
		log.trace("*** InvoiceDataExport application ***");
		String sProcessId = (String) ProcessId.the_value;
		String sActivityId = (String) ActivityId.the_value;
		String comment = "";

		log.debug("Processid: " + sProcessId + ", activityid: " + sActivityId);

		ProcessService processService = ServiceFactory.getProcessService();
		ActivityService activityService = ServiceFactory.getActivityService();
		Map<String, Object> mProcessContext = null;
		Map<String, Object> mActivityContext = null;

		// Starts as the failure value so that every early exit, such as a missing context, missing
		// connection or blank database name, reports failure without further assignment.
		String sAction = "blad";
		String status = "Oczekiwanie na zaksięgowanie";

		Connection dbConnection = null;
		PreparedStatement pstmHeader = null;
		PreparedStatement pstmVat = null;
		PreparedStatement pstmOA = null;
		String connectionName = "cdn_db_";
		String exportConnectionName = "cdn_db_eksport";
		int documentIdFromCDN = 0;
		// Set right after commit so that the catch blocks neither roll back nor downgrade the
		// action when a later step fails, for example saving the contexts.
		boolean committed = false;

		try {

			mProcessContext = processService.getProcessContext(sProcessId);
			mActivityContext = activityService.getActivityContext(sProcessId, sActivityId);
			
			if(mActivityContext != null && mProcessContext != null){
				
				/* Pobranie symbolu spolki */
				String companySymbol = (String) mActivityContext.get("symbol_spolki");
				String databaseName = "";
				SQLFinder finder = FinderFactory.getSQLFinder();
				SQLBuilder builder = new SQLBuilder();
				builder.setQuery("select nazwa_bazy_cdn from pip_spolki");
				builder.addScalar("nazwa_bazy_cdn", StandardBasicTypes.STRING);
				// The company symbol is stored as a string in the activity context but compared as
				// an integer against symbol_jorg; only the first matching row is used.
				builder.addFilter(new SimpleSQLFilter("symbol_jorg", ClientTools.changeStringToInteger(companySymbol), FilterOperator.EQ));
				
				Map<String, Object> mSpolka = null;
				List<Map<String, Object>> data = finder.find(builder);
				if (data != null && !data.isEmpty()) {
					log.debug("Pobranie nazwy dla spolki: " + companySymbol);
					mSpolka = data.get(0);
					databaseName = (String) mSpolka.get("nazwa_bazy_cdn");
				}

				/* Pobranie polaczenia do bazy pod eksport */
				try {
					dbConnection = DBTools.GetExternalDBConnection(exportConnectionName);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
					comment = "Wystąpił błąd podczas zwalniania dokumentu do CDN. Skontaktuj się z Administratorem.";
				} 
				
				// Both a connection and a non-blank database name are required, because the name
				// is written into each header row.
				if (dbConnection != null && StringUtils.isNotBlank(databaseName)) {
					DatabaseMetaData metaData = dbConnection.getMetaData();
					// Read-committed isolation is requested only when the driver reports support
					// for it; otherwise the connection keeps its default.
					if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED)){
						dbConnection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
					}
					connectionName=connectionName+companySymbol;
					String kompensata = (String) mActivityContext.get("kompensata");
					String documentType = (String) mActivityContext.get("rodzaj_dokumentu");
					String paymentBlockade = (String) mProcessContext.get("blokada_platnosci");
					String acronym = (String) mActivityContext.get("akronim");
					String disposableNip = "";
					String disposableName = "";
					String disposableAddress = "";

					StringBuilder insertHeader = new StringBuilder();
					insertHeader.append("INSERT INTO [dbo].[PROFI_SUN_DokNag] (KodDokumentu, NipDostawcy, NazwaDostawcy, AkronimDostawcy, IndentyfikatorDostawcy, NipJednorazowego, NazwaJednorazowego, AdresJednorazowego, AdresDostawcy, ");
					insertHeader.append("FormaPlatnosci, TerminPlatnosci, SpodziewanyTerminPlatnosci, DataWystawienia, DataOtrzymania, DataSprzedazy, Kompensata, NumerObcy, Waluta, KursLicznik, KursMianownik, RodzajDokumentu, NumerFakturyKorygowanej, ");
					insertHeader.append("AdministrowanieBezposrednie, BlokadaPlatnosci, KwotaWstrzymana, VatWstrzymany, Refaktura, Opis, RejestrVat, Seria, SchematKsiegowyTyp, ");
					insertHeader.append("SchematKsiegowyNumer, NazwaSpolki, KwotaKompensaty) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

					StringBuilder insertVat = new StringBuilder();
					insertVat.append("INSERT INTO [dbo].[PROFI_SUN_DokVat] ([IdDokumentu], [StawkaPodatku], [FlagaVat], [DeklaracjaRok], [DeklaracjaMiesiac], [RodzajZakupu], [RozliczacNaBiezaco], [Wartosc], [WartoscVat], [Odliczenia]) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
					
					StringBuilder insertOE = new StringBuilder();
					insertOE.append("INSERT INTO [dbo].[PROFI_SUN_DokOA] ([IdDokumentu], [NrWiersza], [KodWymiaru], [Wartosc], [WartoscProcent], [Typ], [IdWymiaru], [WartoscWymiaru]) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
					
					List<Map<String, String>> vatTable = null;
					List<Map<String, String>> oaTable = null;
					
					// Auto-commit is turned off so the header, VAT and dimension inserts are
					// committed or rolled back as a single unit by the commit or rollback calls
					// below.
					dbConnection.setAutoCommit(false);

					double kurs = ClientTools.changeStringToDouble((String) mActivityContext.get("kurs_waluty"));
					double licznik = 100;
					// The exchange rate is stored as a fixed numerator of 100 and a denominator of
					// rate times 100, computed by MathFunctions.multiply with 2 as its last
					// argument. For example, a rate of 4.25 gives a numerator of 100 and a
					// denominator of 425.
					double kursMianownik = MathFunctions.multiply(kurs, licznik, 2);

					Long LIdRachunku = (Long) mActivityContext.get("id_rachunku_bankowego");
					Long LIdKontrahenta = (Long) mActivityContext.get("identyfikator_kontrahen");
					Long LIdFormyPlatnosci = (Long) mActivityContext.get("id_formy_platnosci");
					Long LIdSchematKsNr = (Long) mActivityContext.get("id_schematu_ksiegowego");

					// Generated keys are requested because the header's new identity value links
					// every VAT and dimension row inserted later in this transaction.
					pstmHeader = dbConnection.prepareStatement(insertHeader.toString(),
							Statement.RETURN_GENERATED_KEYS);

					pstmHeader.setString(1, (String) mActivityContext.get("kod_dokumentu"));
					pstmHeader.setString(2, (String) mActivityContext.get("nip"));
					pstmHeader.setString(3, (String) mActivityContext.get("nazwa_dostawcy"));
					pstmHeader.setString(4, acronym);
					pstmHeader.setInt(5, LIdKontrahenta.intValue());
				
					// One-off supplier fields are filled only when the acronym equals
					// "Jednorazowy", ignoring case; otherwise columns 6 to 8 receive empty
					// strings, not NULL.
					if (acronym.compareToIgnoreCase("Jednorazowy") == 0) {
						disposableNip = (String) mActivityContext.get("nip_dostawcy_jednorazow");
						disposableName = (String) mActivityContext.get("nazwa_dostawcy_jednoraz");
						disposableAddress = (String) mActivityContext.get("adres_dostawcy_jednoraz");
					}
					pstmHeader.setString(6, disposableNip);
					pstmHeader.setString(7, disposableName);
					pstmHeader.setString(8, disposableAddress);
	
					// A bank account id of 0 means none, so the column is sent as SQL NULL rather
					// than 0.
					if (LIdRachunku.longValue() != 0) {
						pstmHeader.setInt(9, LIdRachunku.intValue());
					} else {
						pstmHeader.setNull(9, java.sql.Types.INTEGER);
					}

					pstmHeader.setInt(10, LIdFormyPlatnosci.intValue());
					// Each date string must be in yyyy-MM-dd format. A malformed value throws
					// IllegalArgumentException, which the generic catch handles by rolling back.
					pstmHeader.setDate(11, (Date) changeStringToSqlDate((String) mActivityContext.get("termin_platnosci")));
					pstmHeader.setDate(12, (Date) changeStringToSqlDate((String) mActivityContext.get("spodziewany_termin_plat")));
					pstmHeader.setDate(13, (Date) changeStringToSqlDate((String) mActivityContext.get("data_wystawienia_dokume")));
					pstmHeader.setDate(14, (Date) changeStringToSqlDate((String) mActivityContext.get("data_otrzymania_dokumen")));
					pstmHeader.setDate(15, (Date) changeStringToSqlDate((String) mActivityContext.get("data_sprzedazy")));
					pstmHeader.setInt(16, getBitwiseValue(kompensata));
					pstmHeader.setString(17, (String) mActivityContext.get("numer_faktury"));
					pstmHeader.setString(18, (String) mActivityContext.get("waluta"));
					pstmHeader.setDouble(19, licznik);
					pstmHeader.setDouble(20, kursMianownik);
					pstmHeader.setInt(21, getNumericDocumentType(documentType));
					String corectingInovoice = (String) mActivityContext.get("numer_faktury_korygowan");
					if (StringUtils.isNotBlank(corectingInovoice))
						pstmHeader.setString(22, corectingInovoice);
					else
						pstmHeader.setString(22, "");
					pstmHeader.setInt(23, getBitwiseValue((String) mActivityContext.get("administrowanie_bezposr")));
					pstmHeader.setInt(24, getBitwiseValue(paymentBlockade));
					// Withheld amounts are taken from the context only when payment blocking is
					// "Tak"; in every other case both columns get 0.
					if (paymentBlockade.equalsIgnoreCase("Tak")) {
						pstmHeader.setDouble(25, (Double) mActivityContext.get("kwota_wstrzymana_do_pla"));
						pstmHeader.setDouble(26, (Double) mActivityContext.get("kwota_vat_wstrzymana_do"));
					} else {
						pstmHeader.setDouble(25, 0);
						pstmHeader.setDouble(26, 0);
					}
					pstmHeader.setInt(27, getBitwiseValue((String) mActivityContext.get("refaktura")));
					pstmHeader.setString(28, (String) mActivityContext.get("opis_faktury"));
					pstmHeader.setString(29, (String) mActivityContext.get("kod_rejestru"));
					pstmHeader.setString(30, (String) mActivityContext.get("seria"));
					pstmHeader.setInt(31, 449);
					pstmHeader.setInt(32, LIdSchematKsNr.intValue());
					pstmHeader.setString(33, databaseName);
					// The compensation amount is used only when compensation is "Tak", mirroring
					// how column 16 is derived from the same flag.
					if (kompensata.equalsIgnoreCase("Tak")) {
						pstmHeader.setDouble(34, (Double) mActivityContext.get("kwota_kompensaty"));
					} else {
						pstmHeader.setDouble(34, 0);
					}
					
				
					pstmHeader.executeUpdate();
						
					ResultSet res = pstmHeader.getGeneratedKeys();
					// Any generated key overwrites the previous one, so the last key returned
					// wins. If the driver returns none, the id stays 0 and the child rows are
					// linked to 0.
					while (res.next()) {
						documentIdFromCDN = res.getInt(1);
					}
					
					/* Uzupelnienie tabeli VAT w CDN */
					vatTable = getVatLines(mActivityContext);
					pstmVat = dbConnection.prepareStatement(insertVat.toString());
					
					// An empty or missing VAT table skips the batch, and the header is still
					// committed without VAT rows.
					if (vatTable != null && !vatTable.isEmpty()) {
						for (Map<String, String> mOneLine : vatTable) {
							pstmVat.setInt(1, documentIdFromCDN);
							pstmVat.setInt(2, ClientTools.changeStringToInteger(mOneLine.get("stawka_pod")));
							pstmVat.setInt(3, ClientTools.changeStringToInteger(mOneLine.get("flaga_vat")));
							pstmVat.setInt(4, ClientTools.changeStringToInteger(mOneLine.get("rok")));
							pstmVat.setInt(5, ClientTools.changeStringToInteger(mOneLine.get("miesiac")));
							// The purchase type text goes through the same mapping as the
							// dimension type below; unrecognised text becomes 0.
							pstmVat.setInt(6, getNumericPurchaseType(mOneLine.get("rodzaj_tabela_vat")));
							pstmVat.setInt(7, 0);
							pstmVat.setDouble(8, ClientTools.changeStringToDouble(mOneLine.get("kwota_netto_tab_vat")));
							pstmVat.setDouble(9, ClientTools.changeStringToDouble(mOneLine.get("vat_tab")));
							pstmVat.setInt(10, getBitwiseValue(mOneLine.get("odliczenie")));

							pstmVat.addBatch();
						}
						pstmVat.executeBatch();
					}
					
					/* Uzupelnienie tabeli OE w CDN */
					oaTable = getOALines(mActivityContext, companySymbol);
					pstmOA = dbConnection.prepareStatement(insertOE.toString());
					if (oaTable != null && !oaTable.isEmpty()) {
						String wartoscWymiaru = "";
						for (Map<String, String> mOneLine : oaTable) {
							pstmOA.setInt(1, documentIdFromCDN);
							pstmOA.setInt(2, ClientTools.changeStringToInteger(mOneLine.get("nrWiersza")));
							pstmOA.setString(3, mOneLine.get("kodWymiaru"));
							pstmOA.setDouble(4, ClientTools.changeStringToDouble(mOneLine.get("wartosc")));
							pstmOA.setNull(5, java.sql.Types.DOUBLE);
							pstmOA.setInt(6, getNumericPurchaseType(mOneLine.get("typ")));
							pstmOA.setInt(7, ClientTools.changeStringToInteger(mOneLine.get("idwymiaru")));
							
							// A blank dimension value is sent as SQL NULL, while a non-blank value
							// is sent as text.
							wartoscWymiaru = mOneLine.get("wartoscWymiaru");
							if(StringUtils.isNotBlank(wartoscWymiaru)){
								pstmOA.setString(8, wartoscWymiaru);
							}else{
								pstmOA.setNull(8, java.sql.Types.VARCHAR);
							}
							
							pstmOA.addBatch();
						}
						pstmOA.executeBatch();
					}

					// All three inserts become visible together only here, and the status fields
					// are written to the contexts only after this succeeds.
					dbConnection.commit();
					committed = true;

					sAction = "zatwierdz";

					mProcessContext.put("status", status);
					mProcessContext.put("Action", sAction);
					mProcessContext.put("status_eksportu", "wyeksportowano");

					mActivityContext.put("status", status);
					mActivityContext.put("Action", sAction);
					mActivityContext.put("status_eksportu", "wyeksportowano");
				}else{
					comment = "Dokument nie został zwolniony do CDN. Brak połączenia z bazą danych lub brak nazwy bazy dla spolki.";
				}
				// The contexts are saved even when nothing was exported; in that case they go back
				// unchanged.
				processService.setProcessContext(sProcessId, mProcessContext);
				activityService.setActivityContext(sProcessId, sActivityId, mActivityContext);
			}else{
				log.error("Nie udalo sie pobrac mapy procesu lub zadania");
			}
					
		} catch (SQLException e) {
			// The rollback runs only when a connection exists and the commit has not happened yet,
			// so committed data is never undone by a later failure.
			if (dbConnection != null && !committed)
				dbConnection.rollback();
			if (!committed)
				sAction = "blad";
			comment = "Wystąpił błąd podczas zwalniania dokumentu do CDN "+e.getMessage();
			log.error(e.getMessage(), e);
		} catch (Exception e) {
			if (dbConnection != null && !committed)
				dbConnection.rollback();
			if (!committed)
				sAction = "blad";
			comment = "Wystąpił błąd: "+e.getMessage();
			
			log.error(e.getMessage(), e);
		} finally {
			// Set before the resource cleanup so the engine gets the outcome even if closing a
			// statement or the connection throws.
			action.the_value = sAction;
			if (pstmHeader != null)
				pstmHeader.close();
			if (pstmVat != null)
				pstmVat.close();
			if (pstmOA != null)
				pstmOA.close();
			if (dbConnection != null && !dbConnection.isClosed()) {
				dbConnection.close();
				log.info("Połączenie z bazą zamknięte");
			}

			// A comment is posted only when some branch set one; a failure to post it is logged
			// and not rethrown, so it cannot mask the export outcome.
			if (StringUtils.isNotBlank(comment)) {
				try {
					ClientTools.addCommentAsAdmin(comment, sActivityId, sProcessId);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Maps the document type label to a numeric code, ignoring case. For example, "Faktura
	 * korekta" gives 10, and any label not listed gives 0.
	 */
	private static int getNumericDocumentType(String documentType) {
		log.debug("Rodzaj dokumentu: " + documentType);
		int numericType = 0;
		if (documentType.equalsIgnoreCase("Faktura"))
			numericType = 1;
		else if (documentType.equalsIgnoreCase("Faktura korekta"))
			numericType = 10;
		else if (documentType.equalsIgnoreCase("Duplikat faktury"))
			numericType = 2;
		else if (documentType.equalsIgnoreCase("Duplikat korekty"))
			numericType = 11;
		else if (documentType.equalsIgnoreCase("Nota księgowa"))
			numericType = 100;
		else if (documentType.equalsIgnoreCase("Rachunek"))
			numericType = 101;

		return numericType;
	}

	/**
	 * Shared by the VAT purchase type and the dimension row type; unknown text, including an empty
	 * string, maps to 0.
	 */
	private static int getNumericPurchaseType(String purchaseType) {
		int numericType = 0;
		if (purchaseType.equalsIgnoreCase("Koszty"))
			numericType = 2;
		else if (purchaseType.equalsIgnoreCase("Inwestycyjny"))
			numericType = 3;
		else if (purchaseType.equalsIgnoreCase("VAT koszt"))
			numericType = 4;

		return numericType;
	}

	/**
	 * Turns a yes/no label into 1 for "Tak", ignoring case, and 0 for anything else.
	 */
	private static int getBitwiseValue(String value) {
		int id = 0;
		if (value.compareToIgnoreCase("Tak") == 0) {
			id = 1;
		}

		return id;
	}

	/**
	 * Takes six parallel column values from the context's dynamic table and returns one map per
	 * line. Each line also receives the year and month from miesiac_vat.
	 */
	private static List<Map<String, String>> getVatLines(Map<String, Object> mapToConversion) {
		List<Map<String, String>> result = null;
		
		String miesiacVat = (String) mapToConversion.get("miesiac_vat");
		String miesiac = "";
		String rok = "";

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(df.parse(miesiacVat));
			// Calendar.MONTH counts from zero, so one is added. For example, a March date yields 2
			// and is stored as "3".
			Integer i = cal.get(Calendar.MONTH) + 1;
			miesiac = i.toString();
			i = cal.get(Calendar.YEAR);
			rok = i.toString();
		} catch (ParseException e) {
			log.error(e.getMessage(), e);
		}

		String[] variables = { "stawka_pod", "flaga_vat", "rodzaj_tabela_vat", "kwota_netto_tab_vat", "vat_tab", "odliczenie" };
		result = DynamicTableFunctions.convertFromMapToListOfMaps(mapToConversion, variables);
		
		if(result != null && !result.isEmpty()){
			for(Map<String, String> oneResult: result){
				oneResult.put("rok", rok);
				oneResult.put("miesiac", miesiac);
			}
		}

		return result;	
	}

	/**
	 * Expands each cost position into dimension rows. Each position always yields three rows
	 * (Centrum, SN and account code "4"), plus a registration-number row and a litres row when
	 * those fields are non-blank. For example, two positions where only the first has a
	 * registration number give 4 + 3 = 7 rows.
	 */
	private static List<Map<String, String>> getOALines(Map<String, Object> mapToConversion, String companySymbol) throws Exception {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

		List<Map<String, String>> PWLines = null;
		String[] variables = { "mpk", "kwota_netto_dla_mpk", "nr_pozycji_z_faktury", "rodzaj_kosztu", "konto",
				"rodzaj_wydatku_inwestyc","numer_rejestracyjny","ilosc_litrow", "akronim_nabywcy", "rodzaj", "sn"};
		String iloscLitrow = "";
		String numerRejestracujny = "";
		
		Map<String, String> mOneRowMPK = null;
		Map<String, String> mOneRowSN = null;
		Map<String, String> mOneRowKonto = null;
		Map<String, String> mOneRowNumery = null;
		Map<String, String> mOneRowLitry = null;
		Map<String, String> mReiteratedData = null;
		
		PWLines = DynamicTableFunctions.convertFromMapToListOfMaps(mapToConversion, variables);
		if (PWLines != null && !PWLines.isEmpty()) {

			Map<String, String> criteriaCentrum = null;
			Map<String, String> criteriaKonto = null;
			Map<String, String> criteriaNumerRej = null;
			Map<String, String> criteriaLitry = null;

			// The row number counts positions, not emitted rows, so all dimension rows from one
			// position share the same number, amount and type.
			int rowNumber = 1;
			// dla kazdej pozycji
			for (Map<String, String> onePWLine : PWLines) {
				// The shared fields are copied into a fresh map for each dimension row, so later
				// puts on one row do not change the others.
				mReiteratedData = new HashMap<String, String>();
				mReiteratedData.put("nrWiersza", String.valueOf(rowNumber));
				mReiteratedData.put("wartosc", onePWLine.get("kwota_netto_dla_mpk"));
				mReiteratedData.put("typ", onePWLine.get("rodzaj"));
				
				// MPK
				criteriaCentrum = new HashMap<String, String>();
				criteriaCentrum.put("mpk", onePWLine.get("mpk"));
				criteriaCentrum.put("symbol_spolki",companySymbol);

				mOneRowMPK = new HashMap<String, String>();
				mOneRowMPK.putAll(mReiteratedData);
				mOneRowMPK.put("kodWymiaru", "Centrum");
				// Lookups are filtered by company symbol as well as by the position's value, so
				// the same cost center code can resolve to different ids for different companies.
				mOneRowMPK.put("idwymiaru", getDimension("mpk_eksport", criteriaCentrum));
				mOneRowMPK.put("wartoscWymiaru", "");
				rows.add(mOneRowMPK);
				
				// SN
				mOneRowSN = new HashMap<String, String>();
				mOneRowSN.putAll(mReiteratedData);
				mOneRowSN.put("kodWymiaru", "SN");
				mOneRowSN.put("idwymiaru", getIdForSN(onePWLine.get("sn")));
				mOneRowSN.put("wartoscWymiaru", "");
				rows.add(mOneRowSN);

				// KONTO
				criteriaKonto = new HashMap<String, String>();
				criteriaKonto.put("konto", onePWLine.get("konto"));
				criteriaKonto.put("rodzaj_kosztu", onePWLine.get("rodzaj_kosztu"));
				criteriaKonto.put("symbol_spolki",companySymbol);

				mOneRowKonto = new HashMap<String, String>();
				mOneRowKonto.putAll(mReiteratedData);
				mOneRowKonto.put("kodWymiaru", "4");
				mOneRowKonto.put("idwymiaru",getDimension("konto_eksport", criteriaKonto));
				// Unlike the Centrum and SN rows, the account row also carries the account text
				// itself as its dimension value.
				mOneRowKonto.put("wartoscWymiaru", onePWLine.get("konto"));
				rows.add(mOneRowKonto);
				
				//NUMER REJETRACJI
				numerRejestracujny = onePWLine.get("numer_rejestracyjny");
				if(StringUtils.isNotBlank(numerRejestracujny)){
					criteriaNumerRej = new HashMap<String, String>();
					criteriaNumerRej.put("numer_rejestracyjny", numerRejestracujny);
					criteriaNumerRej.put("symbol_spolki", companySymbol);
					
					mOneRowNumery = new HashMap<String, String>();
					mOneRowNumery.putAll(mReiteratedData);
					mOneRowNumery.put("kodWymiaru", "POJ.Numery");
					mOneRowNumery.put("idwymiaru",getDimension("numer_rejestracyjny_eksport", criteriaNumerRej));
					mOneRowNumery.put("wartoscWymiaru", "");
					rows.add(mOneRowNumery);
				}
				
				//Ilosc litrow
				iloscLitrow = onePWLine.get("ilosc_litrow");
				if(StringUtils.isNotBlank(iloscLitrow)){
					criteriaLitry = new HashMap<String, String>();
					criteriaLitry.put("ilosc_litrow", iloscLitrow);
					criteriaLitry.put("symbol_spolki",companySymbol);
					
					mOneRowLitry = new HashMap<String, String>();
					mOneRowLitry.putAll(mReiteratedData);
					mOneRowLitry.put("kodWymiaru", "POJ.Litry");
					mOneRowLitry.put("idwymiaru",getDimension("litry_eksport", criteriaLitry));
					// The litres row repeats the litres text as its dimension value, alongside the
					// looked-up id.
					mOneRowLitry.put("wartoscWymiaru", onePWLine.get("ilosc_litrow"));
					rows.add(mOneRowLitry);
				}

				rowNumber++;
			}
		}
		return rows;
	}

	/**
	 * Runs the named query with the given criteria through DBTools and returns id_wymiaru from the
	 * first row. Extra matching rows are ignored, and an empty result is treated as an error.
	 */
	private static String getDimension(String query, Map<String, String> criteria) throws Exception {
		String id = "";

		try {
			log.debug("Nazwa zapytania: " + query);

			List<Map<String, String>> lResult = DBTools.GetDataFromDB(query, criteria);
			if (lResult == null || lResult.isEmpty()) {
				throw new Exception("Brak danych w CDN");
			}
			id = lResult.get(0).get("id_wymiaru");

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// The exception is rethrown after logging so a missing dimension stops the whole
			// export instead of inserting a row with an empty id.
			throw e;
		}
		return id;
	}

	/**
	 * Parses a yyyy-MM-dd string and returns a java.sql.Date under the java.util.Date type, which
	 * is why callers cast the result.
	 */
	private static java.util.Date changeStringToSqlDate(String sDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		java.util.Date date = null;

		Date sqlDate = null;
		try {
			date = dateFormat.parse(sDate);
		} catch (ParseException e) {
			// The parse failure is wrapped as an unchecked exception that carries the offending
			// text, so the caller's generic catch reports it in the admin comment.
			throw new IllegalArgumentException("Niepoprawny format daty: " + sDate, e);
		}
		sqlDate = new Date(date.getTime());
		return sqlDate;
	}
	
	/**
	 * Maps the SN flag to a dimension id string: "N", ignoring case, gives "7", and any other
	 * value gives "6".
	 */
	private static String getIdForSN(String sn){
		String id = "6";
		
		if(sn.compareToIgnoreCase("N") == 0){
			id = "7";
		}
		return id;
	}
}
