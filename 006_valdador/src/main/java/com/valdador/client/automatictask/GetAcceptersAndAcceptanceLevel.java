/*
 * Works out an acceptance level and first- and second-level accepters for a purchase, then writes
 * them into the workflow's out parameters. execute turns the net value into its magnitude and
 * splits the mpk codes on semicolons. It then calls getAcceptanceLevelAndAccepters, which reads
 * the purchase's threshold rows sorted by kwota and keeps one row through limitTuplesToOne. When
 * that row's sciezka is mpk, the accepters come from the pm_cust_mpk rows for the given codes,
 * joined with semicolons; otherwise they come from the row itself. Both queries share the static
 * sqlFinder.
 */
package com.valdador.client.automatictask;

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

public class GetAcceptersAndAcceptanceLevel {
    private static final Logger log = LoggerFactory.getLogger(GetAcceptersAndAcceptanceLevel.class);

    /**
     * Obtained once when the class loads and shared by both queries in this class.
     */
    private static SQLFinder sqlFinder = FinderFactory.getSQLFinder();

    public static void execute(AppParameter netValue, AppParameter purchaseId, AppParameter mpk,
                               AppParameter acceptanceLevel, AppParameter firstLevelAcceptance, AppParameter secondLevelAcceptance,
                               AppParameter success) {
        // The cast requires the parameter to hold a Double, and a null value would throw when
        // auto-unboxed in the comparison below.
        Double overallNetValue = (Double) netValue.the_value;
        // Only the magnitude is matched against thresholds, so -1500.0 is treated as 1500.0.
        if (overallNetValue < 0)
            overallNetValue = -overallNetValue;
        String id = (String) purchaseId.the_value;

        // Splits on every semicolon, so "A;B" becomes {"A","B"}; these codes are used only when
        // the chosen row's sciezka is mpk.
        String[] mpks = mpk.the_value.toString().split(";");

        Map<String, Object> acceptanceMap = getAcceptanceLevelAndAccepters(overallNetValue, id, mpks);

        // The keys level, acceptersI and acceptersII are shared with
        // getAcceptanceLevelAndAccepters, and a missing key yields null here.
        acceptanceLevel.the_value = acceptanceMap.get("level");
        firstLevelAcceptance.the_value = acceptanceMap.get("acceptersI");
        secondLevelAcceptance.the_value = acceptanceMap.get("acceptersII");

        // Success needs both a level and a non-empty first-level accepter string; for example the
        // mpk branch with no matching rows gives "" and so "nie".
        if (acceptanceLevel.the_value != null && firstLevelAcceptance.the_value != null
                && !firstLevelAcceptance.the_value.toString().isEmpty()) {
            success.the_value = "tak";
        } else
            success.the_value = "nie";
    }

    /**
     * An empty row from limitTuplesToOne has no sciezka, so the else branch runs and every entry
     * in the result is null.
     */
    private static Map<String, Object> getAcceptanceLevelAndAccepters(Double value, String id, String[] mpks) {
        Map<String, Object> resultsMap = new HashMap<>();
        List<Map<String, Object>> tuples = getTuplesForPurchaseId(id);

        Map<String, Object> tuple = limitTuplesToOne(tuples, value);

        resultsMap.put("level", tuple.get("poziom_akceptacji"));
        log.debug("*** Zwrócony poziom akceptacji: {}", tuple.get("poziom_akceptacji"));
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

    private static List<Map<String, Object>> getTuplesForPurchaseId(String id) {
        SQLBuilder pathQuery = new SQLBuilder();
        // The ascending order by kwota is what limitTuplesToOne relies on to find the right
        // threshold.
        pathQuery.setQuery("select * from pm_cust_wnioski_sciezka where id_wniosku=:id order by kwota");
        pathQuery.setParameter("id", id);
        pathQuery.addScalar("sciezka", StandardBasicTypes.STRING);
        pathQuery.addScalar("kwota", StandardBasicTypes.DOUBLE);
        pathQuery.addScalar("poziom_akceptacji", StandardBasicTypes.LONG);
        pathQuery.addScalar("akceptujacy1", StandardBasicTypes.STRING);
        pathQuery.addScalar("akceptujacy2", StandardBasicTypes.STRING);

        return sqlFinder.find(pathQuery);
    }

    // Picks the row whose amount threshold matches the value (rows are sorted by amount).
    private static Map<String, Object> limitTuplesToOne(List<Map<String, Object>> tuples, Double value) {
        // Returns the row with the largest kwota not above value, or an empty map if value is
        // below the first row or the list is empty. With kwota 1000, 5000 and 10000, value 3000
        // passes 1000, stops at 5000 and returns the 1000 row; 5000 returns the 5000 row; 20000
        // runs off the end and keeps the last row; 500 returns an empty map.
        Map<String, Object> tuple = new HashMap<>();

        for (int i = 0; i < tuples.size(); i++) {
            tuple = tuples.get(i);
            log.debug("*** Porównuję kwotę z parametru: {}", value);
            log.debug("z kwotą z macierzy: {}", tuple.get("kwota"));
            if (value > (Double) tuple.get("kwota")) {
                // A lone row is returned whenever value exceeds it; with several rows the loop
                // moves on, and if no row is larger the last one stays in tuple.
                if (tuples.size() > 1) {
                    log.debug("*** Kwota z parametru większa niż sprawdzana, przechodzę dalej.");
                    continue;
                } else {
                    log.debug("*** Kwota z parametru większa niż sprawdzana, macierz zawiera jeden wiersz, zwracam go.");
                    break;
                }
            } else {
                if (value < (Double) tuple.get("kwota")) {
                    log.debug("*** Kwota z parametru mniejsza niż sprawdzana, zwracam poprzedni rekord.");
                    // Stepping back one row gives the highest threshold already passed; at i 0
                    // there is none, so an empty map is returned.
                    tuple = i > 0 ? tuples.get(i - 1) : new HashMap<>();
                    break;
                } else {
                    log.debug("*** Kwota z parametru równa sprawdzanej, zwracam ten rekord.");
                    break;
                }
            }

        }
        return tuple;
    }

    /**
     * Builds the IN list as literal text, then reduces all matching rows to two joined accepter
     * strings.
     */
    private static Map<String, String> getAcceptersFromMPKTable(String[] mpks) {
        SQLBuilder mpkQuery = new SQLBuilder();
        StringBuilder query = new StringBuilder();
        query.append("select * from pm_cust_mpk where mpk in ");
        query.append(getMpksString(mpks));
        mpkQuery.setQuery(query.toString());
        mpkQuery.addScalar("mpk", StandardBasicTypes.STRING);
        mpkQuery.addScalar("akceptujacy1", StandardBasicTypes.STRING);
        mpkQuery.addScalar("akceptujacy2", StandardBasicTypes.STRING);
        List<Map<String, Object>> tuples = sqlFinder.find(mpkQuery);
        log.debug("*** Pobrane krotki dla MPK: {}", tuples.size());
        return getAcceptersFromMPKTuples(tuples);
    }

    private static String getMpksString(String[] mpks) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (String mpk : mpks) {
            // Doubling single quotes keeps each code inside its SQL literal, so O'K becomes
            // 'O''K'.
            sb.append("'" + mpk.replace("'", "''") + "', ");
        }
        // Drops the trailing ", " left after the last code, so {"A","B"} yields ('A', 'B').
        sb.replace(sb.length() - 2, sb.length(), "");
        sb.append(")");
        return sb.toString();
    }

    private static Map<String, String> getAcceptersFromMPKTuples(List<Map<String, Object>> mpkTuples) {
        Map<String, String> accepters = new HashMap<>();
        // Sets collapse an accepter shared by several mpk rows into one entry, and HashSet
        // iteration means the joined order is not fixed.
        Set<String> accepters1 = new HashSet<>();
        Set<String> accepters2 = new HashSet<>();
        for (Map<String, Object> tuple : mpkTuples) {
            accepters1.add((String) tuple.get("akceptujacy1"));
            accepters2.add((String) tuple.get("akceptujacy2"));
        }
        // With no rows both strings come out empty, which execute reports as "nie".
        String sAccepters1 = getAccepterString(accepters1);
        String sAccepters2 = getAccepterString(accepters2);

        accepters.put("acceptersI", sAccepters1);
        accepters.put("acceptersII", sAccepters2);

        return accepters;
    }

    private static String getAccepterString(Set<String> acceptersSet) {
        StringBuilder sb = new StringBuilder();
        for (String accepter : acceptersSet) {
            sb.append(accepter);
            sb.append(";");
        }
        // Each name gets a semicolon and the final one is removed, so {x, y} gives "x;y" in set
        // order.
        return deleteLastSemicolon(sb.toString());
    }

    private static String deleteLastSemicolon(String str) {
        // Removes at most one trailing semicolon and returns an empty string unchanged.
        if (str.length() > 0 && str.charAt(str.length() - 1) == ';') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

}
