/*
 * Builds the list of approver user names offered in the invoice-approval picker, read from
 * pm_client_akceptujacy and narrowed by the cost carrier ("konto"), the cost centre ("numer_mpk")
 * and the text typed so far. A blank carrier ends the call at once with an empty list. Carrier
 * "19" needs both the carrier and the cost centre to match. Any other carrier matches either
 * itself or the literal "OUT". The rows are then filtered in memory by a case-insensitive
 * substring test, and the kept count is stored per thread for getDataChooserResultSize, which must
 * be called afterwards on the same thread.
 */
package com.valdador.client.processes.faktury;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.search.sql.GroupSQLFilter;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFilter;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

/**
 * Data Chooser dla procesu Akceptujacy Faktura Na Box Faktury Proces Faktury
 */
public class DCAkceptujacyFakture implements DataChooser {

    public static Logger log = Logger.getLogger(DCAkceptujacyFakture.class);
    /**
     * Holds the row count of the most recent getDataChooserResult call on the calling thread.
     */
    private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);

    /**
     * Returns the count stored by the latest getDataChooserResult on this thread without looking
     * at its arguments, so it gives 0 before that method has run on the thread.
     */
    public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
	return size.get();
    }

    @Override
    public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
	    String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
	log.debug("*** DCAkceptujacyFakture - getDataChooserResult ***");

	List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
	List<Map<String, Object>> data = null;
	SQLFinder finder = FinderFactory.getSQLFinder();

	// Pobieranie parametrów
	String input = mCriteria.get("GetDataChooserContentServlet_parameter_query").toLowerCase();
	// "konto" must be present in the criteria: trim below would throw on null before any query
	// runs.
	String sNosnik = mCriteria.get("konto");
	String sMPK = mCriteria.get("numer_mpk");

	// A blank or whitespace-only carrier skips the database and resets the thread's size to 0, so
	// a stale count from an earlier call is not reported.
	if (sNosnik.trim().isEmpty()) {
	    size.set(0);
	    return new ArrayList<Map<String, String>>();
	}

	// compareTo == 0 is plain string equality, so only the exact text "19" takes this branch; "
	// 19" or "019" fall to the OUT branch.
	if (sNosnik.compareTo("19") == 0) {
	    SQLBuilder builder = new SQLBuilder();
	    // Treść zapytania
	    String sQuery = "SELECT distinct username, nosnik_kosztu, stanowisko_kosztowe FROM pm_client_akceptujacy";
	    builder.setQuery(sQuery);
	    builder.addScalar("username", StandardBasicTypes.STRING);
	    builder.addScalar("nosnik_kosztu", StandardBasicTypes.STRING);

	    // ustawianie filtra
	    GroupSQLFilter g1 = new GroupSQLFilter(LogicOperator.AND);
	    // AND group: a row must match both the carrier and the cost centre exactly as passed in
	    // the criteria.
	    g1.addFilter(new SQLFilter[] { new SimpleSQLFilter("nosnik_kosztu", sNosnik, FilterOperator.EQ) });
	    g1.addFilter(new SQLFilter[] { new SimpleSQLFilter("stanowisko_kosztowe", sMPK, FilterOperator.EQ) });
	    builder.addFilter(g1);
	    builder.addSorter(new Sorter("stanowisko_kosztowe", SortDirection.ASC));
	    builder.addSorter(new Sorter("username", SortDirection.ASC));
	    log.debug("sQuery: " + sQuery + " | Params: " + sNosnik + ";" + sMPK);

	    data = finder.find(builder);

	    // Matching is done in Java: the typed text was lowercased when read and each user name is
	    // lowercased here, so "kow" keeps "JKowalski".
	    for (Map<String, Object> oneRec : data) {
		String sUserName = (String) oneRec.get("username");
		if (sUserName.toLowerCase().contains(input)) {
		    Map<String, String> oneResult = new HashMap<String, String>();
		    oneResult.put("username", sUserName);
		    resultList.add(oneResult);
		}

	    }
	    // The size is the number of names that passed the text filter, not the number of rows the
	    // query returned.
	    size.set(resultList.size());
	} else {
	    SQLBuilder builder = new SQLBuilder();
	    // Treść zapytania
	    String sQuery = "SELECT distinct username, nosnik_kosztu FROM pm_client_akceptujacy";
	    builder.setQuery(sQuery);
	    builder.addScalar("username", StandardBasicTypes.STRING);
	    builder.addScalar("nosnik_kosztu", StandardBasicTypes.STRING);
	    String sOUT = "OUT";
	    // ustawianie filtra
	    GroupSQLFilter g1 = new GroupSQLFilter(LogicOperator.OR);
	    // OR group: rows with the chosen carrier or with nosnik_kosztu "OUT" both qualify, so
	    // "OUT" approvers are offered for every carrier other than "19".
	    g1.addFilter(new SQLFilter[] { new SimpleSQLFilter("nosnik_kosztu", sNosnik, FilterOperator.EQ) });
	    g1.addFilter(new SQLFilter[] { new SimpleSQLFilter("nosnik_kosztu", sOUT, FilterOperator.EQ) });
	    builder.addFilter(g1);

	    builder.addSorter(new Sorter("nosnik_kosztu", SortDirection.ASC));
	    builder.addSorter(new Sorter("username", SortDirection.ASC));

	    log.debug("sQuery: " + sQuery + " | Params: " + sNosnik + ";" + sOUT);

	    data = finder.find(builder);

	    // DISTINCT covers both user name and carrier, so a user with rows for the chosen carrier
	    // and for "OUT" yields two rows, and both copies of the name end up in the result.
	    for (Map<String, Object> oneRec : data) {
		String sUserName = (String) oneRec.get("username");
		if (sUserName.toLowerCase().contains(input)) {
		    Map<String, String> oneResult = new HashMap<String, String>();
		    oneResult.put("username", sUserName);
		    resultList.add(oneResult);
		}

	    }
	    size.set(resultList.size());
	}

	return resultList;
    }
}
