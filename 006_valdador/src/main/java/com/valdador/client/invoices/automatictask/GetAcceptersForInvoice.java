package com.valdador.client.invoices.automatictask;

import com.valdador.client.automatictask.GetAcceptersAndAcceptanceLevel;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetAcceptersForInvoice {
	private static final Logger log = LoggerFactory.getLogger(GetAcceptersAndAcceptanceLevel.class);
	private static SQLFinder sqlFinder = FinderFactory.getSQLFinder();
		
	/** Skrypt do automatycznego wyznaczania poziomu i akceptujacych opiekunow dla faktury
	 * 
	 * Nalezy uzyc go w miejscu gdzie chcemy, aby nastapilo automatyczne wylonienie akceptujacych, a na jego wejscie podac:
	 * 
	 *  - wartosc netto_faktury (w PLN), data typu Double
	 *  - id_faktury, data typu String
	 *  - mpk ze wszystkich pozycji odebranych w ramach faktury, roz. srednikami, data typu String
	 */
	public static void execute(AppParameter netValue, AppParameter purchaseId, AppParameter mpk, AppParameter acceptanceLevel,
								AppParameter firstLevelAcceptance, AppParameter secondLevelAcceptance, AppParameter success) {
		//netto w PLN
		Double overallNetValue = (Double) netValue.the_value;
		// The sign is dropped so the thresholds are compared against the magnitude. For example,
		// -1200.0 is looked up as 1200.0.
		if (overallNetValue < 0) {
			overallNetValue = -overallNetValue;
		}
		String id = (String) purchaseId.the_value;
		// Cost centres arrive joined with ';'. "A;B" gives ["A", "B"], and an empty value still
		// gives one element, so the array is never empty.
		String[] mpks = mpk.the_value.toString().split(";");
		Map<String, Object> acceptanceMap = getAcceptanceLevelAndAccepters(overallNetValue, id, mpks);
		acceptanceLevel.the_value = acceptanceMap.get("level");
		firstLevelAcceptance.the_value = acceptanceMap.get("acceptersI");
		secondLevelAcceptance.the_value = acceptanceMap.get("acceptersII");
		// The map gets all three keys put whenever the lookup returns, even when their values are
		// null, so success depends on a level and first-level accepters having been found.
		if (acceptanceMap.get("level") != null && acceptanceMap.get("acceptersI") != null
				&& !acceptanceMap.get("acceptersI").toString().isEmpty()) {
			success.the_value = "tak";	
		} else {
			success.the_value = "nie";
		}
	}
	
	
	/** Metoda zwraca w mapie poziom akceptacji razem z akceptujacymi
	 * 
	 * @param value - netto (PLN)
	 * @param id - id faktury
	 * @param mpks - tablica mpk
	 * @return mapa przechowujaca poziom akceptacji i akceptujacych
	 */
	private static Map<String, Object> getAcceptanceLevelAndAccepters(Double value, String id, String[] mpks) {
		Map<String, Object> resultsMap = new HashMap<String, Object>();
		List<Map<String, Object>> tuples = getTuplesForPurchaseId(id);
		Map<String, Object> tuple =  limitTuplesToOne(tuples, value);

		resultsMap.put("level", tuple.get("poziom_akceptacji"));
		log.debug("*** Zwrócony poziom akceptacji: {}", tuple.get("poziom_akceptacji"));
		
		// Only a path equal to "mpk" takes accepters from the cost centre table. A null or any
		// other path uses the row's own accepter columns.
		String path = (String) tuple.get("sciezka");
		if (path != null && path.equals("mpk")) {
			Map<String, String> accepters = getAcceptersFromMPKTable(mpks);
			resultsMap.put("acceptersI", accepters.get("acceptersI"));
			resultsMap.put("acceptersII", accepters.get("acceptersII"));
		} else {
			resultsMap.put("acceptersI", tuple.get("akceptujacy1"));
			resultsMap.put("acceptersII", tuple.get("akceptujacy2"));	
		}
		return resultsMap;
	}
	
	
	/** Metoda zwraca wszystkie krotki sciezki w bazie dla danej faktury, posortowane po kwocie
	 * 
	 * @param id - id faktury
	 * @return lista krotek dla danej faktury
	 */
	private static List<Map<String, Object>> getTuplesForPurchaseId(String id) {
		SQLBuilder pathQuery = new SQLBuilder();
		// Ascending order by kwota is required: limitTuplesToOne scans the thresholds upward and
		// relies on the previous row being the next lower one.
		pathQuery.setQuery("select * from pm_cust_faktury_sciezka where id_faktury=:id order by kwota");
		pathQuery.setParameter("id", id);
		pathQuery.addScalar("sciezka", StandardBasicTypes.STRING);
		pathQuery.addScalar("kwota", StandardBasicTypes.DOUBLE);
		pathQuery.addScalar("poziom_akceptacji", StandardBasicTypes.LONG); 
		pathQuery.addScalar("akceptujacy1", StandardBasicTypes.STRING);
		pathQuery.addScalar("akceptujacy2", StandardBasicTypes.STRING);
		return sqlFinder.find(pathQuery);
	}
	
	
	/** Metoda zwraca krotke odpowiedniego zakresu kwotowego
	 * 
	 * Odpowiednia krotka to taka, ktora zawiera info miedzy jej kwota a kwotą odpowiednio mniejsza
	 */
	private static Map<String, Object> limitTuplesToOne(List<Map<String, Object>> tuples, Double value) {
		// With no rows for the invoice this empty map is returned, so level and both accepter
		// values come out null.
		Map<String, Object> tuple = new HashMap<String, Object>();
		
		// Each row's kwota acts as a lower bound, and the row chosen is the one whose kwota is the
		// highest not exceeding the value. With kwota 0, 10000 and 50000, a value of 20000 selects
		// the 10000 row.
		for (int i = 0; i < tuples.size(); i++) {
			tuple = tuples.get(i);
			log.debug("*** Porównuję kwotę z parametru: {}", value );
			log.debug("z kwotą z macierzy: {}", tuple.get("kwota"));
			
			if (value > (Double) tuple.get("kwota")) {
				if (tuples.size() > 1) {
					log.debug("*** Kwota z parametru większa niż sprawdzana, przechodzę dalej.");
					continue;
				}
				else {
					log.debug("*** Kwota z parametru większa niż sprawdzana, macierz zawiera jeden wiersz, zwracam go.");
					return tuple;
				}
			} else if (value < (Double) tuple.get("kwota")) {
				// The value lies between the previous row's kwota and this one, so the previous
				// row is the bracket. Below the lowest kwota there is no bracket.
				tuple = i > 0 ? tuples.get(i-1) : new HashMap<String, Object>();
				return tuple;
			} else {
					return tuple;
			}	
		}
		// Reached when the value exceeds every kwota, so the last (highest) row applies.
		return tuple;
	}
	
	
	/** Metoda zwraca zbior akceptujacych na podstawie tabeli mpk
	 * 
	 * @param mpks - tablica mpk (moga powtarzac sie w pralelnych pozycjach lub roznic w szeregowych)
	 * @return mapa z akceptujacymi i akceptujacymi II
	 */
	private static Map<String, String> getAcceptersFromMPKTable(String[] mpks) {
		SQLBuilder mpkQuery = new SQLBuilder();
		StringBuilder query = new StringBuilder();
		query.append("select * from pm_cust_mpk where mpk in ");
		// Cost centre codes are written into the SQL text rather than bound. Quotes are doubled
		// inside getMpksString.
		query.append(getMpksString(mpks));
		mpkQuery.setQuery(query.toString());
		mpkQuery.addScalar("mpk", StandardBasicTypes.STRING);
		mpkQuery.addScalar("akceptujacy1", StandardBasicTypes.STRING);
		mpkQuery.addScalar("akceptujacy2", StandardBasicTypes.STRING);
		
		List<Map<String, Object>> tuples = sqlFinder.find(mpkQuery);
		log.debug("*** Pobrane krotki dla MPK: {}", tuples.size());
		return getAcceptersFromMPKTuples(tuples);
	}
	
	
	/** Metoda wyciaga stringa mpk z tablicy
	 * 
	 * @param mpks
	 * @return String zawierajacy odpowiednie mpk
	 */
	private static String getMpksString(String[] mpks) {
       StringBuilder sb = new StringBuilder();
       sb.append("(");
       for(String mpk : mpks) {
    	   // Each code is quoted with inner quotes doubled, so "A;O'B" becomes ('A', 'O''B').
    	   sb.append("'" + mpk.replace("'", "''") + "', ");
       }
       // Strips the trailing ", " after the last code.
       sb.replace(sb.length()-2, sb.length(), "");
       sb.append(")");
       return sb.toString();
	}
	
	
	/** Metoda wyciaga akceptujacych z krotek tabeli MPK
	 * 
	 * @param mpkTuples - krotki z tabeli pm_cust_mpk
	 * @return mapa stringow zawierajacych akceptujacych
	 */
	private static Map<String, String> getAcceptersFromMPKTuples(List<Map<String, Object>> mpkTuples) {
		Map<String, String> accepters = new HashMap<String, String>();
		// Sets keep each accepter once when several cost centres share one. HashSet order is not
		// defined, so the joined order may vary between runs.
		Set<String> accepters1 = new HashSet<String>(), accepters2 = new HashSet<String>();
		
		for (Map<String, Object> tuple : mpkTuples) {
			accepters1.add((String) tuple.get("akceptujacy1"));
			accepters2.add((String) tuple.get("akceptujacy2"));
		}
		// Joined with ';', the same separator used for the mpk input.
		String sAccepters1 = getAccepterString(accepters1);
		String sAccepters2 = getAccepterString(accepters2);
		accepters.put("acceptersI", sAccepters1);
		accepters.put("acceptersII", sAccepters2);
		
		return accepters;
	}
	
	/** Metoda skleja akceptujacych w jeden string
	 * 
	 * @param acceptersSet
	 * @return sklejony string
	 */
	private static String getAccepterString(Set<String> acceptersSet) {
		StringBuilder sb = new StringBuilder();
		for (String accepter : acceptersSet) {
			sb.append(accepter);
			sb.append(";");
		}
		return deleteLastSemicolon(sb.toString());
	}
	
	
	/** Metoda usuwa ostatni znak ze stringa jesli ten to srednik
	 * 
	 * @param str
	 * @return String bez ostatniego znaku srednika jesli ten znajduje sie na jego koncu
	 */
	private static String deleteLastSemicolon(String str) {
		// The length check covers an empty set, whose joined string is "".
		if (str.length() > 0 && str.charAt(str.length()-1)==';') {
			str = str.substring(0, str.length()-1);
		}
		return str;
	}
}
