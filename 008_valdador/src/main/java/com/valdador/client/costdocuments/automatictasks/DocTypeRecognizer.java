/*
 * Recognises a scanned document's type from the identyfikator_z_etykiet process variable and fills
 * the workflow outputs from that. For an id containing EKT, execute reads rows from v_koszty_ese
 * and copies the first row's header fields into the process context. It then joins each table
 * column over all rows into ';'-separated strings for DynamicTableFunctions and saves the context.
 * Next it looks up the branch for the scan point in pm_jas_punkt_skanowania and saves the context
 * again with a fixed acceptor login. Any other id only gets type WKT.
 */
package com.valdador.client.costdocuments.automatictasks;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.client.costdocuments.utils.DBTools;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocTypeRecognizer {

	private static final Logger log = LoggerFactory.getLogger(DocTypeRecognizer.class);
	private static final UserService us = ServiceFactory.getUserService();
	/**
	 * Column ids handed to updateRecordsAnyCondition together with newTableContextMap; each key
	 * put into that map below is one of these ids.
	 */
	private static final String [] collIDs = {
		"typ_pozycji", 
		"sekcja_rejestru",
		"nr_zlecenia",
		"opis_pozycji",
		"mpk",
		"wartosc_podstawowa_zlec",
		"oplaty_dodatkowe",
		"kwota_netto_pozycji",
		"stawka_vat",
		"nr_pojazdu",
		"kwota_vat",
		"nr_teczki"
	};

	public static void execute(
			AppParameter in_process_id, 
			AppParameter in_activity_id, 
			AppParameter out_scan_point, 
			AppParameter out_branch, 
			AppParameter out_doc_type) throws Exception {

		log.trace("*** DocTypeRecognizer application ***");
		// These reads sit outside the try, so a null parameter value fails here without the error
		// log written by the catch below.
		String processId = in_process_id.the_value.toString();
		ProcessService processService = ServiceFactory.getProcessService();
		Map<String, Object> processContext = processService.getProcessContext(processId);
		// If the variable is absent, docID is null and the contains check below throws inside the
		// try, so the error is logged and rethrown.
		String docID = (String) processContext.get("identyfikator_z_etykiet");
		log.debug("ID dokumentu {}", docID);

		try {

			/*
			 * Rozpoznajemy rodzaj dokumentu na podstawie jego identyfikatora
			 */

			//jezeli dokument ma w identyfikatorze ciag EKT 
			if (docID.contains("EKT")) {
				// Reached when EKT occurs anywhere in the id, not just at its start; the type
				// output is set before the database read below.
				out_doc_type.the_value = "EKT";

				/*
				 * Pobieramy pozostałe dane z bazy
				 */
				Map<String, String> criteria = new HashMap<>();
				criteria.put("identyfikator", docID);

				// The first row supplies the header fields and every row supplies one table line;
				// no rows makes get(0) throw, which the catch below logs and rethrows.
				List<Map<String, String>> clientData = DBTools.GetDataFromDB("v_koszty_ese", criteria);

				/*
				 * Uzupelniamy zmienne procesowe dla KARTY TABELARYCZNEJ
				 */
				processContext.put("numer_obcy", clientData.get(0).get("numer_obcy"));
				processContext.put("kod_klienta", clientData.get(0).get("kod_klienta"));
				processContext.put("nazwa_klienta", clientData.get(0).get("nazwa_klienta"));
				processContext.put("nip_klienta", clientData.get(0).get("nip_klienta"));
				processContext.put("adres_klienta", clientData.get(0).get("adres_klienta"));
				processContext.put("identyfikator_adresu", clientData.get(0).get("identyfikator_adresu"));
				processContext.put("kraj_klienta", clientData.get(0).get("kraj_klienta"));
				
				// Date columns go through cutDate, so only the part before the first space reaches
				// the context.
				processContext.put("data_wystawienia", cutDate(clientData.get(0).get("data_wystawienia")));
				processContext.put("data_wplywu", cutDate(clientData.get(0).get("data_wplywu")));
				processContext.put("data_sprzedazy", cutDate(clientData.get(0).get("data_sprzedazy")));
				processContext.put("miesiac_ksiegowania", clientData.get(0).get("miesiac_ksiegowania"));
				processContext.put("data_obowiazku_vat", cutDate(clientData.get(0).get("data_obowiazku_vat")));
				processContext.put("termin_zaplaty", cutDate(clientData.get(0).get("termin_zaplaty")));
				
				// Double.valueOf throws on a null or non-numeric column value, which ends the EKT
				// branch before any context is saved; the catch logs and rethrows it.
				processContext.put("kwota_netto", Double.valueOf(clientData.get(0).get("kwota_netto")));
				processContext.put("waluta", clientData.get(0).get("waluta"));
				processContext.put("kurs_waluty", Double.valueOf(clientData.get(0).get("kurs_waluty")));
				
				// The payment form comes from the column named sposob, not from a column named
				// like the variable.
				processContext.put("forma_platnosci", clientData.get(0).get("sposob"));
				
				
				// The same scan point value is matched against kod_ps in the branch lookup below.
				out_scan_point.the_value = clientData.get(0).get("punkt_skanowania");

				// One builder per table column: each row adds its value and a ';', so two rows
				// with mpk values A and B give "A;B;". A null column value is appended as the text
				// null.
				StringBuilder	
				typPozycji = new StringBuilder(), 
				sekcjaRejestru = new StringBuilder(),
				nrZlecenia = new StringBuilder(), 
				opisPozycji = new StringBuilder(), 
				mpk = new StringBuilder(),
				wartoscPodstawowaZlecenia = new StringBuilder(), 
				oplatyDodatkowe = new StringBuilder(), 
				wartoscNettoPozycji = new StringBuilder(),
				stawkaVat= new StringBuilder(), 
				wartoscVATPLN = new StringBuilder(), 
				teczka = new StringBuilder();

				/*
				 * Uzupelniamy zmienne procesowe dla KARTY TABELARYCZNEJ ze sekcji TABELA
				 */
				for (Map<String,String> row : clientData) {
					typPozycji.append(row.get("tpoz_symbol")).append(";");
					sekcjaRejestru.append(row.get("sekcja_rejestru")).append(";");
					nrZlecenia.append(row.get("nr_zlecenia")).append(";");
					opisPozycji.append(row.get("opis_pozycji")).append(";");
					mpk.append(row.get("mpk")).append(";");
					wartoscPodstawowaZlecenia.append(row.get("wartosc_podstawowa_zlecenia")).append(";");
					oplatyDodatkowe.append(row.get("oplaty_dodatkowe")).append(";");
					wartoscNettoPozycji.append(row.get("wartosc_netto_pozycji")).append(";");
					stawkaVat.append(row.get("stawka_vat")).append(";");
					wartoscVATPLN.append(row.get("wartosc_vat_pln")).append(";");
					teczka.append(row.get("teczka")).append(";");
				}
				
			    Map<String, String> newTableContextMap = new HashMap<>();
    			// deleteCharAt drops the trailing ';', so "A;B;" becomes "A;B"; clientData holds
    			// at least one row here because get(0) already succeeded, so no builder is empty.
    			newTableContextMap.put("typ_pozycji", 
    					typPozycji.deleteCharAt(typPozycji.length()-1).toString());
    			newTableContextMap.put("sekcja_rejestru",
    					sekcjaRejestru.deleteCharAt(sekcjaRejestru.length()-1).toString());
    			newTableContextMap.put("nr_zlecenia",
    					nrZlecenia.deleteCharAt(nrZlecenia.length()-1).toString());
    			newTableContextMap.put("opis_pozycji",
    					opisPozycji.deleteCharAt(opisPozycji.length()-1).toString());
    			newTableContextMap.put("mpk",
    					mpk.deleteCharAt(mpk.length()-1).toString());
    			newTableContextMap.put("wartosc_podstawowa_zlec",
    					wartoscPodstawowaZlecenia.deleteCharAt(wartoscPodstawowaZlecenia.length()-1).toString());
    			newTableContextMap.put("oplaty_dodatkowe",
    					oplatyDodatkowe.deleteCharAt(oplatyDodatkowe.length()-1).toString());
    			newTableContextMap.put("kwota_netto_pozycji",
    					wartoscNettoPozycji.deleteCharAt(wartoscNettoPozycji.length()-1).toString());
    			newTableContextMap.put("stawka_vat",
    					stawkaVat.deleteCharAt(stawkaVat.length()-1).toString());
    			newTableContextMap.put("kwota_vat",
    					wartoscVATPLN.deleteCharAt(wartoscVATPLN.length()-1).toString());
    			newTableContextMap.put("nr_teczki", 
    					teczka.deleteCharAt(teczka.length()-1).toString());
    			
    			// Called with an empty condition map; it runs before setProcessContext below, so
    			// the saved context includes any change it makes to processContext.
    			DynamicTableFunctions.updateRecordsAnyCondition(processContext, collIDs, new HashMap<String,String>(), newTableContextMap);
				

				/*
				 * Zapisujemy uzupelnione zmienne procesowe na formularzu definicji procesu
				 */
				if (processContext != null) {
					// First save, with the header fields and table data; the acceptor is added and
					// saved separately further down.
					processService.setProcessContext(processId, processContext);
					log.info("Wprowadzono zmiany dla zmiennych na formularzu");
				}

				/*
				 * Personalizacja oddziału
				 */
				String code = "";
				String branch = "";
				code = clientData.get(0).get("punkt_skanowania");
				// A null criteria map is passed; the loop keeps oddzial of the row whose kod_ps
				// is the document's scan point, and no match leaves the branch empty.
				List<Map<String, String>> branchesData = DBTools.GetDataFromDB("pm_jas_punkt_skanowania", null);
				// The loop does not stop at a match, so when several rows share the scan point,
				// the last one's oddzial wins.
				for (Map<String, String> bd : branchesData) {
					if (StringUtils.equals(code, bd.get("kod_ps"))) {
						branch = bd.get("oddzial");
					}
				}

				out_branch.the_value = branch;
				
				/*
				 * ustawiamy osobe akceptujaca dokument
				 */
				//osoba akceptujaca jest wpisana na stale
				String personLogin = "akceptant";
				
				processContext.put("ese_osoba_akceptujaca", personLogin);
				// A second save is needed because the acceptor entry is put after the first
				// setProcessContext call.
				processService.setProcessContext(processId, processContext);

			} else {  //przypisujemy wykonawcę dla typu dokumentu WKT
				StringUtils.substringAfter(docID, "WKT");
				// Ids without EKT set only the type; the scan point and branch outputs are not
				// assigned on this path.
				out_doc_type.the_value = "WKT";
			}


		} catch (Exception e) {
			// Errors are logged and rethrown, so the step fails instead of going on with the
			// outputs set before the failure.
			log.error(e.getMessage(), e);
			throw e;
		}

	} // end function

	/**
	 * Funkcja obcinajaca czas od podanej daty
	 */
	private static String cutDate(String convertedDate) {
		// Input without a space is returned whole, so "D T" becomes "D" while "D" stays "D"; null
		// input gives null.
		return StringUtils.substringBefore(convertedDate, " ");
	}
}
