package com.valdador.client.invoices.automatictasks;

import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.type.StandardBasicTypes;

/* @brief Pobieranie informacji, czy faktura wymaga akceptacji zarządu oraz listy akceptujących ją.
 *  		
 *  Parametry wejściowe:
 *  (1) Kwota szczegóły faktury bez VAT
 *  (2) Członek zarządu (nieużywany)
 *  
 *  Parametry wyjściowe:
 *  (1) Akceptujący zarząd
 * 	(2) Albo "TAK" albo "NIE" dla akceptacji zarządu
 *  
 *  Opis:
 *  
 *  1. Sprawdzane jest, czy <kwota_netto> z "Kwota szczegóły faktury bez vat" przekracza <kwota_graniczna> z 'pm_custom_of_kwota_gr' dla 'nazwa_zmiennej' == 'graniczna_faktury'
 *  		Jeśli warunek zachodzi, <czy_do_zarzadu> ustawiane jest na "TAK", zachodzi 2. krok, inaczej <czy_do_zarzadu> ustawiane jest na "NIE".
 *  2. Pobierana jest lista akceptującego zarząd.
 *  		a krotki po <login_akceptujacego> dla atrybutu <nazwa_akceptujacego> == 'zarzad_faktury' z tabeli 'pm_custom_akceptujacy'  
 *  
 * */
public class OFSetUsersForAcceptance{

	public static Logger log = Logger.getLogger(OFSetUsersForAcceptance.class);
	/**
	 * Never throws; every failure is only logged. Outputs that were not reached keep whatever
	 * values they had before the call.
	 */
	public static void execute( AppParameter i_kwotaNetto, AppParameter i_czlonekZarzadu, 
			AppParameter o_zarzad_lista, AppParameter o_czy_do_zarzadu ){
		
		try{
			
			log.debug("OFSetUsersForAcceptance - Start");
			
			// Input must be a Double. A null or another type throws here and is caught by the
			// outer catch, which logs only the message, so neither output is set.
			double kwotaNetto=(Double)i_kwotaNetto.the_value;
			double kwotaGraniczna = 0;
			
			SQLBuilder builderAmount = null;
			SQLBuilder builderManagement = null;
			SQLFinder finder = null;
			List<Map<String, Object>> data = null;
			
			try{
				
				String sKwotaGranicznaKolumna = "kwota_graniczna";
				String sQuery = "SELECT " + sKwotaGranicznaKolumna + " FROM pm_custom_of_kwota_gr";
				
				builderAmount = new SQLBuilder();
				finder =  FinderFactory.getSQLFinder();
				
				builderAmount.setQuery(sQuery);
				builderAmount.addScalar(sKwotaGranicznaKolumna, StandardBasicTypes.STRING);
				builderAmount.addFilter(new SimpleSQLFilter("nazwa_zmiennej", "graniczna_faktury"));
				data = finder.find(builderAmount);
				
				Iterator<Map<String, Object>> itData = data.iterator();
				
				if (itData.hasNext()) {
					// Only the first threshold row is used; it is stored as text and parsed. The
					// comparison is strict, so an amount equal to the threshold gives "NIE".
					kwotaGraniczna=(Double.valueOf(String.valueOf(itData.next().get(sKwotaGranicznaKolumna))));
					if(kwotaNetto > kwotaGraniczna) {
						// Set before the acceptor query, so if that query finds no logins, this
						// output stays "TAK" while the list output is left unset.
						o_czy_do_zarzadu.the_value="TAK";
						String sKolumnaLoginAkceptujacego = "login_akceptujacego";
						StringBuffer sbZarzadLista = new StringBuffer();
						sQuery = "SELECT " + sKolumnaLoginAkceptujacego + " FROM pm_custom_akceptujacy";
						
						builderManagement = new SQLBuilder();
						
						builderManagement.setQuery(sQuery);
						builderManagement.addScalar(sKolumnaLoginAkceptujacego, StandardBasicTypes.STRING);
						builderManagement.addFilter(new SimpleSQLFilter("nazwa_akceptujacego", "zarzad_faktury"));
						data = finder.find(builderManagement);
						
						for(Map<String, Object> row : data) {
							sbZarzadLista.append(String.valueOf(row.get(sKolumnaLoginAkceptujacego)));
							// ';' separates logins, and the split in OFGenerateInvoiceReport
							// relies on it; the last one is trimmed below.
							sbZarzadLista.append(";");
						}
						if(sbZarzadLista.toString().compareTo("")==0){
							throw new NullPointerException("Nie znaleziono nazwa_akceptujacego='zarzad_faktury' w pm_custom_akceptujacy");
						}
						o_zarzad_lista.the_value = sbZarzadLista.substring(0, sbZarzadLista.length() - 1);
						
					}
					else{
						log.info("Faktura nie wymaga akceptacji zarzadu ");
						o_czy_do_zarzadu.the_value="NIE";
					}
				}else{
					// No threshold row means neither output is set; this exception is caught and
					// logged just below.
					throw new NullPointerException("Nie znaleziono kwoty granicznej dla faktur w pm_custom_of_kwota_gr");
				}
			} catch (Exception e) {
				log.error("Blad podczas pobierania listy akceptujacych fakture " + e.getMessage(), e);
			}
			
		}catch(Exception e){
			log.error(e.getMessage());
		}
		log.info("Zakonczono pobieranie akceptujacych fakture. Czy akceptacja zarzadu: "+ o_czy_do_zarzadu.the_value );
		
	}
}
