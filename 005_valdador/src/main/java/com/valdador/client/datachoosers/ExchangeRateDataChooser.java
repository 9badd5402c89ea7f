/*
 * Supplies a form list with exchange rates for one currency. getDataChooserResult keeps rows whose
 * code equals the upper-cased "waluta" criterion and whose date is strictly before the
 * "data_wystawienia_dokume" criterion parsed as yyyy-MM-dd. It sorts them by rate date, newest
 * first, and turns each row into a map of "kurs" and "data_kursu" strings.
 * getDataChooserResultSize returns the count stored by the latest successful search on the same
 * thread, so it is meaningful only after getDataChooserResult has run there. The paging, order and
 * custom-key arguments are not used.
 */
package com.valdador.client.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.search.CountedResult;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

public class ExchangeRateDataChooser implements DataChooser {
	/**
	 * Kept per thread. The reported size is the row count of the most recent successful search on
	 * the calling thread.
	 */
	private static final ThreadLocal<Integer> resultSize = ThreadLocal.withInitial(() -> 0);
    public static Logger log = Logger.getLogger(ExchangeRateDataChooser.class);

    public ExchangeRateDataChooser() {
    }

    public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
    	
    	SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd");
    	String sCurrency = mCriteria.get("waluta");
    	String sDocumentIssuingDate = mCriteria.get("data_wystawienia_dokume");
    	String sCurrencyValue = null;
    	String sDocDateValue = null;
    	String sCurrencyKey = "kurs";
    	String sDocDateKey = "data_kursu";
    	// distinct on(rate, code, date(date)) keeps one row per rate, currency and calendar day,
    	// so several entries with the same rate on one day collapse into one.
    	String sQuery = "select distinct on(rate, code, date(date)) code, rate as kurs, date(date) as data_kursu from pm_cuf_currencyexchangerate";
    	List<Map<String, String>> results = null;
    	try {
    		results = new ArrayList<Map<String, String>>();
    	    SQLFinder finder = FinderFactory.getSQLFinder();
    	    SQLBuilder builder = new SQLBuilder();
    	    builder.setQuery(sQuery);
    		GroupSQLFilter Group1 =  new GroupSQLFilter(LogicOperator.AND);

    		Group1.addFilter(new SQLFilter[]{new SimpleSQLFilter("code", sCurrency.toUpperCase(), FilterOperator.EQ)});
    		Group1.addFilter(new SQLFilter[]{new SimpleSQLFilter("date", sdfFormat.parse(sDocumentIssuingDate), FilterOperator.LT)});
    		builder.addFilter(Group1);
    		builder.addSorter(new Sorter(sDocDateKey, SortDirection.DESC));
    		builder.addScalar(sCurrencyKey, StandardBasicTypes.DOUBLE);
    		builder.addScalar(sDocDateKey, StandardBasicTypes.STRING);
    		// The fetch always passes 0 and 10, whatever nStartItem and nLimit are.
    		CountedResult<Map<String, Object>> crCountedResult = finder.find(builder, Integer.valueOf(0), Integer.valueOf(10));
    		
    		List<Map<String, Object>> data = crCountedResult.getData();
    		for (Map<String, Object> x : data) {
    			Map<String,String> row = new HashMap<>();
    			sCurrencyValue = String.valueOf(x.get(sCurrencyKey));
    			sDocDateValue = String.valueOf(x.get(sDocDateKey));
    			// The rate is written with a comma as decimal separator, so 4.2315 becomes
    			// "4,2315"; a missing value becomes the text "null".
    			row.put(sCurrencyKey, sCurrencyValue.replace(".", ","));
    			row.put(sDocDateKey, sDocDateValue);
				results.add(row);
    		}
    		resultSize.set(results.size());
			return results;
    	} catch(Exception e) {
    		// Any failure, such as a missing criterion or an unparsable date, is logged and null
    		// is returned, leaving the stored size unchanged.
    		log.error(e.getMessage(), e);
    		return null;
    	}
    	
    }

    public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
    	return resultSize.get();
    }
}
