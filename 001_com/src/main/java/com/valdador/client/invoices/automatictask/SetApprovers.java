package com.valdador.client.invoices.automatictask;

import com.valdador.client.utils.MapListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.Query;
import org.skife.jdbi.v2.tweak.VoidHandleCallback;
import org.springframework.util.StringUtils;

/**
 * Picks the person who describes the invoice on its merits: either the advance recipient or a
 * match from the description matrix in the external database.
 */
public class SetApprovers {
  
  public static Logger log = Logger.getLogger(SetApprovers.class);

  /**
   * The connection settings are read once, when the class loads. Changed properties take effect
   * only after the class is loaded again.
   */
  private final static String URL = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_URL");
  private final static String USER = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_USER");
  private final static String PASSWORD = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_PASSWORD");

  
  public static void execute(AppParameter AP_zaliczkobiorca,
      AppParameter AP_nip_kontrahenta, AppParameter AP_nip_spolki,           
      AppParameter AP_slowa_kluczowe, AppParameter AP_authorisedUsers,      
      AppParameter AP_has_data_error, AppParameter AP_opisDone) {

    log.info("*** SetApprovers application ***");
    
    log.debug(
        "*** Błąd danych na początku aplikacji zwracającej opisujących: "
            + AP_has_data_error.the_value);
    
    //Jesli podano zaliczkobiorce, to on opisuje merytorycznie.
    if (StringUtils.hasText((String) AP_zaliczkobiorca.the_value)) {
      	AP_authorisedUsers.the_value =
				AP_zaliczkobiorca.the_value;

		log.debug(
				"*** Zaliczkobiorca przepisany jako osoba opisująca merytorycznie ***");
    } else {

		/* Gdy nie podano zaliczkobiorcy, osoba opisująca merytorycznie
		 jest szukana w macierzy opisu po nipie kontrahenta, nipie spółki
		 i słowach kluczowych z opisu. Jeżeli kogoś znaleziono, zostaje
		 przypisany i opis jest oznaczony jako "tak", w przeciwnym
		 razie jako "nie".
		 */ 

		registerDriver();

		try {
			Set<String> describers = getApprovers((String)
					AP_nip_kontrahenta.the_value, (String)
					AP_nip_spolki.the_value, (String)
					AP_slowa_kluczowe.the_value);

			// If no one is found, AP_opisDone becomes "nie" and AP_authorisedUsers keeps its
			// previous value.
			if (describers.size() < 1) {
				log.debug(
						"*** Nie znaleziono osób opisujących merytorycznie do przypisania.");

				AP_opisDone.the_value = "nie";
			} else {
				// getApprovers stops at the first match, so the set holds at most one name and the
				// string has no separator.
				AP_authorisedUsers.the_value = getUserString(describers);
				AP_opisDone.the_value = "tak";

				log.debug("*** Przydzielono "+ describers.size() +" osób opisujących merytorycznie.");
			}

		} catch (Exception e) {
			log.debug(
					"*** Błąd danych na końcu aplikacji zwracającej opisujących: "
							+ AP_has_data_error.the_value);
			throw new RuntimeException(e);
		}
    }
  }

  /**
   * Wyszukiwarka osoby odpowiedzialnej za opisanie faktury. Przegląda
   * macierz opisu i zwraca pierwszego adresata, dla którego zgadzają się
   * nip kontrahenta, nip spółki i słowa kluczowe, a gdy to nie wystarcza,
   * dwa lub jedno z tych kryteriów (przy pustych pozostałych polach wiersza).
   *
   * @param contractorNip
   *            nipKontrahenta
   * @param companyNip
   *            nipSpólki
   * @param description
   *            opis, z którego brane są słowa kluczowe
   * @return zbiór znalezionych osób opisujących (najwyżej jedna)
   */
  private static Set<String> getApprovers(String contractorNip, String companyNip, String description) {
    Set<String> approvers = new HashSet<String>(); 
    List<Map<String, String>> describersMatrix = getDescriptionMatrix();

    //Wykonanie tej funkcji. Kolejno: iteracja listy
    //i wsadzenie wszystkiego do variables o swoich nazwach.
    for (Map<String, String> descriptionMatrix: describersMatrix){

      String describerNip = descriptionMatrix.get("nip_kontrahenta");
      String nipSpolkiFromMatrix = descriptionMatrix.get("nip_spolki");
      List<String> describerKeyWord = new ArrayList<String>();
      // Matrix keywords are lowercased and split on ";" without trimming, so "a; b" yields " b".
      // That entry never equals a description word.
      if (StringUtils.hasText(descriptionMatrix.get("slowa_kluczowe"))){
        describerKeyWord = Arrays.asList(descriptionMatrix.get("slowa_kluczowe").toLowerCase().split(";"));
      }
      String describerID = descriptionMatrix.get("adresat");

      //Słowa z opisu na formularzu.
      Set<String> descriptionKeyWords = getKeyworsdFromDescription(description);
      
      //Wypisanie sobie - dane z matrycy a dane z formularza
      //zanim sprawdzimy, czy istnieją, popatrzmy sobie na ich wartości.
      log.debug("*** Porównywane dane: ");
      log.debug("Nip kontrahenta z matrycy: "+describerNip);
      log.debug("Nip kontrahenta z formularza: "+contractorNip);
      log.debug("Długość nipu kontrahenta z matrycy: "+describerNip.length());
      log.debug("Długość nipu kontrahenta z formularza: "+contractorNip.length());
      log.debug("Nipy jednakowe: "+describerNip.equals(contractorNip));
      log.debug("Nip spółki z matrycy: "+nipSpolkiFromMatrix);
      log.debug("Nip spółki z formularza: "+companyNip);
      log.debug("Słowa kluczowe z matrycy: "+describerKeyWord);
      log.debug("Czy słowa z matrycy są nullem: "+(describerKeyWord==null));
      log.debug("Słowa kluczowe z opisu na formularzu: "+descriptionKeyWords);
      
      //Ciąg decyzyjny:
      //Porównujemy nipy i keywordy najlepiej
      if(describerNip.equals(contractorNip) && (nipSpolkiFromMatrix.equals(companyNip)) 
          && !Collections.disjoint(descriptionKeyWords, describerKeyWord)) {
        //Zgadzają się wszystkie trzy kryteria
        approvers.add(describerID);
        log.debug("*** Znaleziono osobę opisującą po trzech trafieniach");
        break;
      }
      //sprawdzenie czy istnieje numer kontrahenta oraz nip spólki
      else if (describerNip.equals(contractorNip) && nipSpolkiFromMatrix.equals(companyNip)) {
        approvers.add(describerID);
        log.debug("*** Znaleziono osobę opisującą po dwóch trafieniach");
        break;
      } 
      //Sprawdzenie, czy zgodny kontrahent oraz słowa kluczowe
      else if (describerNip.equals(contractorNip) && !Collections.disjoint(descriptionKeyWords, describerKeyWord)) {
        approvers.add(describerID);
        log.debug("*** Znaleziono osobę opisującą po dwóch trafieniach");
        break;
      } 
      //Sprawdzenie, czy zgodna spółka i słowa kluczowe
      else if (nipSpolkiFromMatrix.equals(companyNip) && !Collections.disjoint(descriptionKeyWords, describerKeyWord)) {
        approvers.add(describerID);
        log.debug("*** Znaleziono osobę opisującą po dwóch trafieniach");
        break;
      } 
      //Sprawdzenie, czy zgodne są słowa kluczowe i nie ma wpisanych numerów w opisujących
      else if (!Collections.disjoint(descriptionKeyWords, describerKeyWord) && !StringUtils.hasText(describerNip) && !StringUtils.hasText(nipSpolkiFromMatrix)) {
        approvers.add(describerID);
        log.debug("*** Znaleziono osobę opisującą po jednym trafieniu");
        break;
      } 
      //Sprawdzenie, czy jest tylko kontrahent który zgadza się z faktury
      else if (describerNip.equals(contractorNip) && (describerKeyWord == null || describerKeyWord.size() == 0) && !StringUtils.hasText(nipSpolkiFromMatrix)) {
        approvers.add(describerID);
        log.debug("*** Znaleziono osobę opisującą po jednym trafieniu");
        break;
      } 
      //Sprawdzenie, czy jest tylko spólka która zgadza się z faktury
      else if (nipSpolkiFromMatrix.equals(companyNip) && (describerKeyWord == null || describerKeyWord.size() == 0) && !StringUtils.hasText(describerNip)) {
        approvers.add(describerID);
        log.debug("*** Znaleziono osobę opisującą po jednym trafieniu");
        break;
      }
    }
    return approvers;
  }
  
  /**
   * Splits the lowercased description on single spaces only. Punctuation stays attached, so
   * "faktura," does not match "faktura", and double spaces add an empty-string word.
   */
  private static Set<String> getKeyworsdFromDescription(String opis){
    Set<String> keywords = new HashSet<String>();
    String[] opisSplit = opis.toLowerCase().split(" ");
    for(String s: opisSplit){
      keywords.add(s);
    }
    return keywords;
  }
  
  /**
   * Opens a new DBI for every call and loads the whole view into memory.
   */
  private static List<Map<String, String>> getDescriptionMatrix() {

    List<Map<String, String>> describersMatrix =
        new ArrayList<Map<String, String>>();

    //Połączenie z zewnętrzną bazą danych
    DBI dbi = new DBI(URL, USER, PASSWORD);

    // describers matrix
    dbi.withHandle(new VoidHandleCallback() {
      @Override
      public void execute(Handle handle) throws Exception {
      	//Wysłanie zapytania do bazy
        Query<Map<String, Object>> describersQuery = null;
        describersQuery = handle
            .createQuery("select nip_kontrahenta, nip_spolki, slowa_kluczowe, adresat from v_wf_macierz_opisu");
        
        describersMatrix.addAll(MapListUtils.convertLMSOToLMSS(describersQuery
            .list()));

      }
    });

    return describersMatrix;
  }
  
  /**
   * Register driver
   */
  private static void registerDriver() {
      try {
          // If the driver is missing, this is only logged. The failure then shows when the
          // connection is opened.
          Class.forName("com.mysql.jdbc.Driver");
      } catch (ClassNotFoundException e) {
          log.error("*** Nie znaleziono sterownika MySQL JDBC: {}", e);
      }
  }
  
  /****************************************************
   * Functions for string builder 
   ****************************************************/

  private static String getUserString(Set<String> describers) {
    StringBuilder sb = new StringBuilder();
    for(String s : describers){
      sb.append(s).append(";");
    }
    return deleteLastSemicolon(sb.toString());
  }

  /**
   * Removes at most one trailing semicolon. An empty string is returned as it is.
   */
  private static String deleteLastSemicolon(String str) {
    if (str.length() > 0 && str.charAt(str.length() - 1) == ';') {
      str = str.substring(0, str.length() - 1);
    }
    return str;
  }
}
