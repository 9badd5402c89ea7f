/*
 * Exports one invoice from a workflow process into an external SQL table as a single INSERT row.
 * execute reads the activity context for the given process and activity, and takes the driver,
 * connection URL and table name from the Shark engine properties. It then builds the column list
 * and a VALUES clause in the same order, appending either a placeholder with a matching entry in
 * params or a literal. The statement runs over a plain JDBC connection, binding params in order.
 * Any failure is caught, and its message is written to the o_blad output instead of being thrown.
 */
package com.valdador.client.invoices.automatictasks;

import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class OFExportInvoiceData {
	
	public static Logger log = Logger.getLogger(OFExportInvoiceData.class);
	
	/**
	 * The trans parameter is not read. o_blad is written only when an exception occurs; on success
	 * it is left untouched. When the activity context is null, it is also left untouched and
	 * nothing is exported.
	 */
	public static void execute(AppParameter trans, AppParameter i_processId,
			AppParameter i_activityId, AppParameter o_blad)
	{
		try
		{
			log.trace("OFExportInvoiceData - Start");
			String processId = String.valueOf(i_processId.the_value);
			String activityId = String.valueOf(i_activityId.the_value); 
			log.debug("ProcessID: " + processId +" ActivityID: " +activityId);

			ActivityService activityService = ServiceFactory.getActivityService();
			
			Map<String, Object> activityContextMap = activityService.getActivityContext(processId, activityId);
			if (activityContextMap != null)
			{
			
				
				// Every double quote is removed from the property value. If a property is absent,
				// getProperty returns null and replaceAll throws, and the failure ends up in
				// o_blad.
				String mssqlDriver = Shark.getInstance().getProperties().getProperty("P0025.MSSQLDriver").replaceAll("[\"]", "");
				log.info("MSSQLDriver = " + mssqlDriver);
				
				String mssqlConnectionURL = Shark.getInstance().getProperties().getProperty("P0025.MSSQLConnectionURLExport").replaceAll("[\"]", "");
				log.info("MSSQLConnectionURLExport = " + mssqlConnectionURL);
				
				String tableName = Shark.getInstance().getProperties().getProperty("P0025.TableExportNEW").replaceAll("[\"]", "");
				log.info("P0025.TableExportNEW = " + tableName);
				
				// Column order here must match the order of the values appended below exactly.
				// Every "?" is paired with one params.add, while literals such as '' or 1 add no
				// parameter, so the placeholder count equals params.size().
				String cdnQuery = "INSERT INTO " + tableName + " " +
					"(ID, LINK, DATA_2, DATA_3, DATA_W, DATA_O2, DATA_O3, DokumentObcy, " +
					"DokumentObcyO, TYP, KOREKTA, ZAKUP, OdliczeniaVat, Rozliczac, DeklRokMiesiac, KONTRAHENT, OPIS, PLATNOSC, " +
					"TERMIN, BRUTTO, USER_, SERIA, STAWKA_1, FLAGA_1, NETTO_1, VAT_1, STAWKA_2, FLAGA_2, NETTO_2, VAT_2, " +
					"STAWKA_3, FLAGA_3, NETTO_3, VAT_3, STAWKA_4, FLAGA_4, NETTO_4, VAT_4, STAWKA_5, FLAGA_5, NETTO_5, VAT_5, " +
					"STAWKA_6, FLAGA_6, NETTO_6, VAT_6, KOD_WYMIARU_A, KOD_WYMIARU_B, KOD_WYMIARU_C, KOD_WYMIARU_D, WARTOSC_WYMIARU_A1, " +
					"WARTOSC_WYMIARU_B1, WARTOSC_WYMIARU_C1, WARTOSC_WYMIARU_D1, KWOTA_WYMIARU_1, WARTOSC_WYMIARU_A2, WARTOSC_WYMIARU_B2, " +
					"WARTOSC_WYMIARU_C2, WARTOSC_WYMIARU_D2, KWOTA_WYMIARU_2, WARTOSC_WYMIARU_A3, WARTOSC_WYMIARU_B3, WARTOSC_WYMIARU_C3, " +
					"WARTOSC_WYMIARU_D3, KWOTA_WYMIARU_3, WARTOSC_WYMIARU_A4, WARTOSC_WYMIARU_B4, WARTOSC_WYMIARU_C4, WARTOSC_WYMIARU_D4, " +
					"KWOTA_WYMIARU_4, WARTOSC_WYMIARU_A5, WARTOSC_WYMIARU_B5, WARTOSC_WYMIARU_C5, WARTOSC_WYMIARU_D5, KWOTA_WYMIARU_5, " +
					"WARTOSC_WYMIARU_A6, WARTOSC_WYMIARU_B6, WARTOSC_WYMIARU_C6, WARTOSC_WYMIARU_D6, KWOTA_WYMIARU_6, WARTOSC_WYMIARU_A7, " +
					"WARTOSC_WYMIARU_B7, WARTOSC_WYMIARU_C7, WARTOSC_WYMIARU_D7, KWOTA_WYMIARU_7, WARTOSC_WYMIARU_A8, WARTOSC_WYMIARU_B8, " +
					"WARTOSC_WYMIARU_C8, WARTOSC_WYMIARU_D8, KWOTA_WYMIARU_8, WARTOSC_WYMIARU_A9, WARTOSC_WYMIARU_B9, WARTOSC_WYMIARU_C9, " +
					"WARTOSC_WYMIARU_D9, KWOTA_WYMIARU_9, WARTOSC_WYMIARU_A10, WARTOSC_WYMIARU_B10, WARTOSC_WYMIARU_C10, WARTOSC_WYMIARU_D10, " +
					"KWOTA_WYMIARU_10, WARTOSC_WYMIARU_A11, WARTOSC_WYMIARU_B11, WARTOSC_WYMIARU_C11, WARTOSC_WYMIARU_D11, KWOTA_WYMIARU_11, " +
					"WARTOSC_WYMIARU_A12, WARTOSC_WYMIARU_B12, WARTOSC_WYMIARU_C12, WARTOSC_WYMIARU_D12, KWOTA_WYMIARU_12, " +
					"KAR_GIDNUMER, " +
					"BAZA, FLAGA_IMPORTU) " +
					"VALUES (";
				List<Object> params = new ArrayList<Object>();
				
				
					cdnQuery = cdnQuery + "?, ";
					// String.valueOf turns a missing key into the text "null", which is bound as
					// that string for text columns; only values passed through numericValue become
					// SQL NULL.
					params.add(String.valueOf(activityContextMap.get("nr_kodu")));
					
				
				
					cdnQuery = cdnQuery + "?, ";
					// LINK is a fixed link prefix followed by the same nr_kodu value used for ID.
					params.add("http://workflow.example/PlusWorkflow/Goto.do?" +
							"search=class&name=Faktury&indices[Nr kodu kreskowego]=" + String.valueOf(activityContextMap.get("nr_kodu")));
					
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(String.valueOf(activityContextMap.get("data_wystawienia")));
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(String.valueOf(activityContextMap.get("data_zakupu")));
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(String.valueOf(activityContextMap.get("data_wplywu")));
					
					

					// DATA_O2 and DATA_O3 take the original dates only when typ_dokumentu equals
					// "Korekta", ignoring case. Otherwise both columns get an empty-string literal
					// and no parameter is added.
					if (String.valueOf(activityContextMap.get("typ_dokumentu")).equalsIgnoreCase("Korekta"))
					{
						cdnQuery = cdnQuery + "?, ";
						params.add(String.valueOf(activityContextMap.get("data_wyst_org")));
						cdnQuery = cdnQuery + "?, ";
						params.add(String.valueOf(activityContextMap.get("data_zakupu_org")));
						
					}
					else
					{
						cdnQuery = cdnQuery + "'', ";
						cdnQuery = cdnQuery + "'', ";
						
					}
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(String.valueOf(activityContextMap.get("nr_faktury")));
					
					
				

					// DokumentObcyO follows the same "Korekta" test as the original dates above.
					if (String.valueOf(activityContextMap.get("typ_dokumentu")).equalsIgnoreCase("Korekta"))
					{
						cdnQuery = cdnQuery + "?, ";
						params.add(String.valueOf(activityContextMap.get("nr_dok_zrodlowego")));
						
					}
					else
					{
						cdnQuery = cdnQuery + "'', ";
						
					}
					
							
				
					// TYP is the literal 1 for every export.
					cdnQuery = cdnQuery + "1, ";
					
					
					// KOREKTA is 0 only for "Faktura"; any other typ_dokumentu gives 1, including
					// values other than "Korekta".
					if (String.valueOf(activityContextMap.get("typ_dokumentu")).equalsIgnoreCase("Faktura"))
					{
						cdnQuery = cdnQuery + "0, ";
						
					}
					else
					{
						cdnQuery = cdnQuery + "1, ";
						
					}
					
				

					// If nr_zamowienia is absent, toString throws on null, the catch leaves sNrZam
					// empty and OPIS gets nothing appended. For "Z1;Z2", sNrZam becomes " Z1, Z2"
					// with a leading space.
					String sNrZam = "";
					try{
						sNrZam = activityContextMap.get("nr_zamowienia").toString();
						sNrZam = sNrZam.replaceAll(";", ", ");
						sNrZam = " "+sNrZam;
					}
					catch (Exception e){
						log.debug("Brak zmiannej nr zamowienia - stary proces");
					}					
					
					cdnQuery = cdnQuery + "?, ";
					// Only the first character of the stored text is used, and it must parse as a
					// number, so "1 - x" gives 1. An empty value makes substring throw, and a
					// missing key yields "n" from "null", which BigDecimal rejects; either case
					// aborts the export.
					params.add(numericValue(String.valueOf(activityContextMap.get("rodzaj_zakupu")).substring(0, 1)));
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(numericValue(String.valueOf(activityContextMap.get("odliczenia_VAT")).substring(0, 1)));
					
				
					cdnQuery = cdnQuery + "?, ";
					params.add(numericValue(String.valueOf(activityContextMap.get("rozliczac")).substring(0, 1)));
					
					
					cdnQuery = cdnQuery + "?, ";
					// Year and month are concatenated with no separator, so the month's own
					// formatting decides whether a leading zero appears.
					params.add(String.valueOf(activityContextMap.get("deklaracja_rok")) + 
						String.valueOf(activityContextMap.get("deklaracja_miesiac")));
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(numericValue(String.valueOf(activityContextMap.get("kontrahent"))));
					
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(String.valueOf(activityContextMap.get("opis")) + sNrZam);
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(numericValue(String.valueOf(activityContextMap.get("forma_platnosci")).substring(0, 1)));
					
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(String.valueOf(activityContextMap.get("data_platnosci")));

										
					cdnQuery = cdnQuery + "?, ";
					params.add(numericValue(String.valueOf(activityContextMap.get("kwota_brutto"))));
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(String.valueOf(activityContextMap.get("kod_operatora")));
					
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(String.valueOf(activityContextMap.get("seria_dokumentu")));
		
					
					// The rate, net and VAT lists are parallel semicolon-separated strings. Spaces
					// are removed from net and VAT but not from the rates, so a rate entry is
					// compared exactly as written.
					String stawka = String.valueOf(activityContextMap.get("stawka_podatku"));
					String [] stawkaTab = stawka.split(";");
					
					String nettoStawki = String.valueOf(activityContextMap.get("netto_stawki"));
					nettoStawki = nettoStawki.replaceAll(" ", "");
					String [] nettoStawkiTab = nettoStawki.split(";");
					
					String vatStawki = String.valueOf(activityContextMap.get("vat_stawki"));
					vatStawki = vatStawki.replaceAll(" ", "");
					
					String [] vatStawkiTab = vatStawki.split(";");
					
					// Each rate fills one STAWKA/FLAGA/NETTO/VAT group: rate and flag are inlined
					// as literals, while net and VAT are bound. The net and VAT lists need at
					// least as many entries as the rate list or indexing fails, and more than six
					// rates produce more values than columns. For "23%;ZW" with net "100;50" and
					// VAT "23;0", this appends "23, 1, ?, ?, 0, 0, ?, ?, " with params 100, 23,
					// 50, 0.
					for (int i = 0; i<stawkaTab.length;i++)
					{
						int flaga = 0;
						
						// Percent rates map to their number with flag 1, "ZW" maps to 0 with flag
						// 0, "NP" maps to 0 with flag 2, and any unmatched text maps to 12 with
						// flag 1.
						if (stawkaTab[i].equalsIgnoreCase("22%"))
						{
							stawkaTab[i] = "22";
							flaga = 1;
						}
						else if (stawkaTab[i].equalsIgnoreCase("23%")){
							stawkaTab[i] = "23";
							flaga = 1;

						}
						else if (stawkaTab[i].equalsIgnoreCase("8%")){
							stawkaTab[i] = "8";
							flaga = 1;

						}
						else if (stawkaTab[i].equalsIgnoreCase("5%")){
							stawkaTab[i] = "5";
							flaga = 1;

						}
						else if (stawkaTab[i].equalsIgnoreCase("7%")){
							stawkaTab[i] = "7";
							flaga = 1;

						}
						else if (stawkaTab[i].equalsIgnoreCase("0%")){
							stawkaTab[i] = "0";
							flaga = 1;

						}						
						else if (stawkaTab[i].equalsIgnoreCase("ZW")){
							stawkaTab[i] = "0";
							flaga = 0;

						}
						else if (stawkaTab[i].equalsIgnoreCase("NP")){
							stawkaTab[i] = "0";
							flaga = 2;
			

						}			
						else if (stawkaTab[i].equalsIgnoreCase("3%")){
							stawkaTab[i] = "3";
							flaga = 1;
							

						}	
						else {
							stawkaTab[i] = "12";
							flaga = 1;
							

						}							
						
						
						cdnQuery = cdnQuery + stawkaTab[i] + ", ";
					
						cdnQuery = cdnQuery + String.valueOf(flaga) + ", ";
					
						cdnQuery = cdnQuery + "?, ";
						params.add(numericValue(nettoStawkiTab[i]));
						
						cdnQuery = cdnQuery + "?, ";
						params.add(numericValue(vatStawkiTab[i]));
						
					}
					
					// Unused rate groups up to six are filled with rate -1 and zero flag, net and
					// VAT, so a single rate adds five padding groups.
					for (int i = stawkaTab.length; i<6; i++)
					{
						cdnQuery = cdnQuery + "-1, ";
													
						cdnQuery = cdnQuery + "0, ";
													
						cdnQuery = cdnQuery + "0, ";								
										
						cdnQuery = cdnQuery + "0, ";							
					}
					
					
					
					
					// KOD_WYMIARU_A to D receive fixed label literals rather than context values.
					cdnQuery = cdnQuery + "'MPK', 'Miesiac', 'Miejsce', 'Rodzaj', ";
					
					
					String nrMPK = String.valueOf(activityContextMap.get("nr_mpk"));
					String [] nrMPKTab = nrMPK.split(";");
					
					String kosztData= String.valueOf(activityContextMap.get("koszt_data"));
					String [] kosztDataTab = kosztData.split(";");
					
					String miejsce= String.valueOf(activityContextMap.get("miejsce"));
					String [] miejsceTab = miejsce.split(";");
					
					String rodzaj= String.valueOf(activityContextMap.get("rodzaj_wydatku"));
					String [] rodzajTab = rodzaj.split(";");
					
					String kwota = String.valueOf(activityContextMap.get("kwota"));
					kwota = kwota.replaceAll(" ", "");
					String [] kwotaTab = kwota.split(";");
					
					// Each MPK entry fills one group of four dimension values and an amount,
					// taking the same index from the other four lists, so those lists must be at
					// least as long. Only the amount goes through numericValue.
					for (int i = 0; i<nrMPKTab.length;i++)
					{
						cdnQuery = cdnQuery + "?, ";
						params.add(nrMPKTab[i]);
					
						cdnQuery = cdnQuery + "?, ";
						params.add(kosztDataTab[i]);
					
						cdnQuery = cdnQuery + "?, ";
						params.add(miejsceTab[i]);
						
						cdnQuery = cdnQuery + "?, ";
						params.add(rodzajTab[i]);
						
						cdnQuery = cdnQuery + "?, ";
						params.add(numericValue(kwotaTab[i]));
						
					}
					
					
					// Groups beyond the MPK count, up to twelve, get four empty strings and a zero
					// amount; more than twelve MPK entries exceed the column list.
					for (int i = nrMPKTab.length; i<12; i++)
					{
						cdnQuery = cdnQuery + "'', ";
													
						cdnQuery = cdnQuery + "'', ";
													
						cdnQuery = cdnQuery + "'', ";								
										
						cdnQuery = cdnQuery + "'', ";	
						
						cdnQuery = cdnQuery + "0, ";
						
					}
					
					// A missing gid_nr becomes "NULL", which numericValue turns into null and the
					// binding loop sends as SQL NULL.
					String sGIDNr = "";
					try{
						sGIDNr = activityContextMap.get("gid_nr").toString();					
					}
					catch (Exception e){
						sGIDNr = "NULL";
						log.debug("Brak GID Numeru - stary proces");
					}	
					
					cdnQuery = cdnQuery + "?, ";
					params.add(numericValue(sGIDNr));
					
					
					cdnQuery = cdnQuery + "?, ";
					params.add(String.valueOf(activityContextMap.get("nazwa_bazy")));
					
					
					// FLAGA_IMPORTU is the literal 0, and the closing parenthesis completes the
					// VALUES list.
					cdnQuery = cdnQuery + "0";
					
					
					cdnQuery = cdnQuery + ")";			
					
					
					
					// The logged query shows placeholders, not the bound values.
					log.info("CDNQuery = " +cdnQuery);
					
					// Loading the driver class by name registers it with DriverManager before the
					// connection is requested.
					Class.forName(mssqlDriver).newInstance();
					Connection con = null;
					PreparedStatement stmt = null;
					
					try {
						con = DriverManager.getConnection(mssqlConnectionURL);
						stmt = con.prepareStatement(cdnQuery);
						// Placeholders are numbered from 1 in params order. A null can only come
						// from numericValue, so it is bound as a NUMERIC null; every other value
						// goes through setObject with its Java type.
						for (int i = 0; i < params.size(); i++)
						{
							Object value = params.get(i);
							if (value == null)
							{
								stmt.setNull(i + 1, Types.NUMERIC);
							}
							else
							{
								stmt.setObject(i + 1, value);
							}
						}
						stmt.executeUpdate();
						log.info("EXPORT TO CDN FINISHED SUCCESSFULLY");
			
										
						
					} catch (Exception e) {

						// The exception is rethrown after finally closes the statement and then
						// the connection, so the outer catch reports it through o_blad.
						throw e;
					} finally {
						if (stmt != null) {
						    stmt.close();
						}
						if (con != null) {
						    con.close();
						}
					}
					
				
					
					
			}
		}
		catch (Exception e)
		{
			// The error message is the only result the caller gets; the method itself returns
			// normally.
			o_blad.the_value = e.getLocalizedMessage();
			log.error("OFExportInvoiceData ERROR: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Trims the text, treats "null" in any case as SQL NULL, and otherwise parses it with
	 * BigDecimal. For example, " 12.50 " gives 12.50, while "12,50" or an empty string throws
	 * NumberFormatException.
	 */
	private static BigDecimal numericValue(String value)
	{
		String trimmed = value.trim();
		if (trimmed.equalsIgnoreCase("null"))
		{
			return null;
		}
		return new BigDecimal(trimmed);
	}
	
}
