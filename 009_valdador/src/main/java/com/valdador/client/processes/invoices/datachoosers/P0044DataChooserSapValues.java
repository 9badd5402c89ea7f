/*
 * Runs a stored query, picked by the "key" custom key, after putting each criteria value into its
 * @name@ marker. It then keeps only the rows where some column contains the lowercased search
 * text, and returns one page of them. The total number of kept rows goes into a per-thread
 * counter, which getDataChooserResultSize reads back. That size call is therefore only meaningful
 * after a result call on the same thread.
 */
package com.valdador.client.processes.invoices.datachoosers;

import com.valdador.client.utils.P0044Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class P0044DataChooserSapValues {

	/**
	 * Kept per thread; it holds the match count of the most recent getDataChooserResult call on the
	 * calling thread.
	 */
	private static final ThreadLocal<Integer> iloscWynikow = ThreadLocal.withInitial(() -> 0);
	public static Logger log = Logger.getLogger(P0044DataChooserSapValues.class);
	
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		String input = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		// A missing search text becomes "", and indexOf("") is 0 for every string, so every row
		// passes the filter below.
		if(input == null) input = "";
		else input = input.toLowerCase();
		
		if(mCustomKeys.containsKey("filter")){
			String doFilter = mCustomKeys.get("filter");
			// Only the exact upper-case "FALSE" turns filtering off by clearing the search text;
			// any other value keeps it on.
			if(doFilter.compareTo("FALSE") == 0) input = "";
		}
		String key = mCustomKeys.get("key");

		String query = P0044Tools.getQueryFromDatabase(key);
		if(query == null) return results;
		
		// Each criteria entry, including the search-text parameter, replaces its @key@ marker;
		// markers with no matching entry stay in the query as written.
		Iterator<Map.Entry<String, String>> iter = mCriteria.entrySet().iterator();
	    while (iter.hasNext()) {
	        Map.Entry<String, String> entry = iter.next();
	        //apostrofy podwajane, aby wartosc nie zmieniala zapytania
	        query = query.replace("@".concat(entry.getKey()).concat("@"), entry.getValue().replace("'", "''"));
	    }
	    
	    List<Map<String,String>> tempResults = P0044Tools.executeInternalQuery(query);
	    
	    for(Map<String, String> oneResult : tempResults){
	    	boolean czyDodac = false;
	    	iter = oneResult.entrySet().iterator();
		    while (iter.hasNext()) {
		        Map.Entry<String, String> entry = iter.next();
		        String value = entry.getValue().toString();
		        // Both sides are lowercased, so the search "ab" matches the value "xABy"; one
		        // matching column is enough to keep the row.
		        if(value.toLowerCase().indexOf(input) >= 0) {
		        	czyDodac = true;
		        	break;
		        }
		    }
		    if(czyDodac) results.add(oneResult);
	    }
	    // Set before paging, so it holds the count of all matches and not the page length.
	    iloscWynikow.set(results.size());
		int nEndItem = nStartItem + nLimit;
		// Example: 25 matches, start 20 and limit 10 give an end of 30, clamped to 25, so 5 rows
		// are returned as a view over results.
		if (nEndItem >= results.size()) {
			nEndItem = results.size();
		}
		return results.subList(nStartItem, nEndItem);
	}
	
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return iloscWynikow.get();
	}

}
