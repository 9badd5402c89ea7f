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

/**
 * @brief Pobranie informacji dotyczących faktur, z bazy danych
 *	
 *  Wejścia i wyjścia:
 *  Parametry wejściowe:
 *  (1) Nabywca
 *  (2) Osoba merytoryczna
 *  (3) Data wpływu
 *  
 *  
 *  Parametry wyjściowe:
 *  (1) Lista opisów dla danego nabywcy 
 *  (2) Lista kodów MPK dla danego nabywcy i osoby merytorycznej
 *  (3) Nazwa księgującego
 *  (4) Login wysyłającego za pomocą i-Element
 *  (5) Nazwa bazy, do której wysyłamy
 *  (6) Lista serii dokumentów
 *  (7) Rok deklaracji ujęcia w rejestrze
 *  (8) Miesiąc deklaracji ujęcia w rejestrze
 *  
 */
public class OFGetInvoiceData {
	public static Logger log = Logger.getLogger(OFGetInvoiceData.class);
	public static void execute(AppParameter i_nabywca, AppParameter i_osobaMerytoryczna, AppParameter o_listaOpisow, AppParameter o_listaMPK, 
							   AppParameter o_ksiegujacy, AppParameter o_kodOperatora, AppParameter o_nazwaBazy, AppParameter o_listaSerii, 
							   AppParameter i_dataWplywu, AppParameter o_deklRok, AppParameter o_deklmiesiac) throws Exception {
		log.trace("OFGetInvoiceData - Start");
		String nabywca = (String) i_nabywca.the_value;
		String osobaMeryt = (String) i_osobaMerytoryczna.the_value;
		
		SQLBuilder builderOpis = null;
		SQLBuilder builderMpk = null;
		SQLBuilder builderEksport = null;
		SQLBuilder builderSeria = null;
		SQLFinder finder = null;
		List<Map<String, Object>> data = null;
		try {
			
			/*
			 * Ustalanie opisu
			 */
			
			StringBuffer sbOpisy = new StringBuffer();
			String sKolumnaOpis = "opis";			
			String sQuery = "SELECT " + sKolumnaOpis + " FROM pm_custom_opis";
			
			builderOpis = new SQLBuilder();
			finder = FinderFactory.getSQLFinder();
			
			builderOpis.setQuery(sQuery);
			builderOpis.addScalar(sKolumnaOpis, StandardBasicTypes.STRING);
			builderOpis.addFilter(new SimpleSQLFilter("nabywca", nabywca));
			data = finder.find(builderOpis);
			
			for (Map<String, Object> row : data) {
				sbOpisy.append(String.valueOf(row.get(sKolumnaOpis)));
				sbOpisy.append("\n");
			}
			// Strips the trailing newline. If the query returns no rows the buffer is empty,
			// and the output is an empty string.
			o_listaOpisow.the_value = sbOpisy.length() == 0 ? "" : sbOpisy.substring(0, sbOpisy.length() - 1);
			
			/*
			 * Pobieranie MPK
			 */ 
			StringBuffer sbMpki = new StringBuffer();
			String sKolumnaMpk = "mpk";
			
			sQuery = "SELECT DISTINCT " + sKolumnaMpk + " FROM pm_custom_mpk";	
			
			builderMpk = new SQLBuilder();

			builderMpk.setQuery(sQuery);
			builderMpk.addScalar(sKolumnaMpk, StandardBasicTypes.STRING);
			builderMpk.addFilter(new SimpleSQLFilter("nabywca", nabywca));
			builderMpk.addFilter(new SimpleSQLFilter("osoba", osobaMeryt));
			data = finder.find(builderMpk);
			
			for (Map<String, Object> row : data) {
				sbMpki.append(String.valueOf(row.get(sKolumnaMpk)));
				sbMpki.append("\n");
			}
			// Same rule as the descriptions: with no MPK row for this buyer and person the
			// output is an empty string.
			o_listaMPK.the_value = sbMpki.length() == 0 ? "" : sbMpki.substring(0, sbMpki.length() - 1);	
			/*
			 * Pobieranie danych eksportowych
			 */
			
			String ksiegujacy, kodOperatora, baza;
			kodOperatora=ksiegujacy=baza="";
			
			sQuery = "SELECT ksiegujacy, login_cdn, nazwa_bazy FROM pm_custom_nabywca";
			
			builderEksport = new SQLBuilder();
				
			builderEksport.setQuery(sQuery);
			builderEksport.addScalar("ksiegujacy", StandardBasicTypes.STRING);
			builderEksport.addScalar("login_cdn", StandardBasicTypes.STRING);
			builderEksport.addScalar("nazwa_bazy", StandardBasicTypes.STRING);
			builderEksport.addFilter(new SimpleSQLFilter("nabywca", nabywca));
			data = finder.find(builderEksport);
			
			Iterator<Map<String, Object>> itData = data.iterator();
			// Only the first matching row is used. With no row, all three outputs stay empty
			// strings, and a null column becomes the text "null".
			if (itData.hasNext()){
				Map<String, Object> row = itData.next();
				ksiegujacy=String.valueOf(row.get("ksiegujacy"));
				kodOperatora=String.valueOf(row.get("login_cdn"));				
				baza=String.valueOf(row.get("nazwa_bazy"));
			} 
			o_ksiegujacy.the_value=ksiegujacy;
			o_kodOperatora.the_value=kodOperatora;
			o_nazwaBazy.the_value=baza;
			
			/*
			 * Pobieranie serii dokumentów
			 */
			StringBuffer sbSerie = new StringBuffer();
			String sKolumnaSeria = "seria";
			sQuery = "SELECT " + sKolumnaSeria +" FROM pm_custom_seriadoc";
			
			builderSeria = new SQLBuilder();
			builderSeria.setQuery(sQuery);
			builderSeria.addScalar(sKolumnaSeria, StandardBasicTypes.STRING);
			// No filter is applied, so every series is returned regardless of buyer.
			data = finder.find(builderSeria);
			
			for (Map<String, Object> row : data) {
				sbSerie.append(String.valueOf(row.get(sKolumnaSeria)));
				sbSerie.append("\n");
			}
			// Throws if pm_custom_seriadoc is empty.
			o_listaSerii.the_value = sbSerie.substring(0, sbSerie.length() - 1);	
			
		} catch (Exception e) {
			// Rethrown unchanged, so any query failure aborts the task before the declaration
			// outputs are set.
			throw e;
		}
		
		// The date is read only after all queries succeed. It expects the year in characters 0-3
		// and the month in 5-6, as in a yyyy-MM-dd value; a shorter value throws.
		String dataWplywu = (String) i_dataWplywu.the_value;
		o_deklRok.the_value=dataWplywu.substring(0,4);
		o_deklmiesiac.the_value = dataWplywu.substring(5,7);

		
		log.trace("OFGetInvoiceData finished succesfully");
	}
}
