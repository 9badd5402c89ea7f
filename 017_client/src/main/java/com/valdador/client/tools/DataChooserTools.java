/*
 * Helpers for data chooser queries: running a query while remembering its total count, widening a
 * search when the typed key already matches every row, and dropping rows by a column value. On a
 * given thread, getDataChooserResult must run before getDataChooserResultSize, which only returns
 * the count stored by that earlier call.
 */
package com.valdador.client.tools;

import com.talrarex.CUF.util.DataChoosers.ExecuteQueryDataChooser;
import com.talrarex.util.form.datachooser.DataChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DataChooserTools {
	
	public static Logger log = Logger.getLogger(DataChooserTools.class);

	public static final String S_QUERY_CRITERIA_KEY = "GetDataChooserContentServlet_parameter_query";
	public static final String S_NAME_FOR_QUERY_KEY = "NameForQuery";

	/**
	 * Kept per thread. It holds the count from the most recent getDataChooserResult call on the
	 * calling thread.
	 */
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);

	/**
	 * Delegates to a fresh ExecuteQueryDataChooser and also asks it for the total size, storing
	 * that for the next getDataChooserResultSize call on this thread.
	 */
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria,
			Map<String, String> mCustomKeys) {

		ExecuteQueryDataChooser ecdc = new ExecuteQueryDataChooser();
		List<Map<String, String>> result = ecdc.getDataChooserResult(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys);
		size.set(ecdc.getDataChooserResultSize(mCriteria, mCustomKeys));
		return result;
	}

	/**
	 * The arguments are not used. The result is whatever the last getDataChooserResult on this
	 * thread stored, or 0 if none ran.
	 */
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return size.get();
	}

	public static List<Map<String, String>> checkNoOfResults(int nStartItem,
			int nLimit, String sOrderProperty, String sOrder,
			Map<String, String> mCriteria, Map<String, String> mCustomKeys,
			DataChooser dc, String nameDCKEYColumnForQuery, 
			List<Map<String, String>> prevResult) {

		//szukanie jednego wyniku
		String sDCKEY = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		sDCKEY = sDCKEY.trim();

		log.debug("Sprawdzam czy nie jest to pełna nazwa kolumny DCKEY i czy nie jest ona jedna, jeśli tak zwracam wszytskie wyniki, dla klucza DCKEY " + sDCKEY);
		if (!sDCKEY.isEmpty() && prevResult != null && prevResult.size() > 0) {

			// A single row whose key column, after trimming, differs from the typed text keeps the
			// filtered rows. Rows with no key column count as matching.
			for (Map<String, String> record : prevResult) {
				if(
					(record.get(nameDCKEYColumnForQuery) != null 	&&
					!record.get(nameDCKEYColumnForQuery).trim().equals(sDCKEY)
					)
						)
					return prevResult;
			}

			//dokończenie procegu zwracamy wszystko
			mCriteria.put(
					"GetDataChooserContentServlet_parameter_query", "");

			log.debug("Zwaracam wszystkie wyniki ponownie");

			return dc.getDataChooserResult(nStartItem, nLimit,
					sOrderProperty, sOrder, mCriteria, mCustomKeys);
		}
		return prevResult;
	}
	
	/**
	 * Usuwa rekruty ktorych vardId jest taka sama jak valueToComparte
	 * 
	 * @param records
	 * @param sVarId
	 * @param sVarValueToCompare
	 */
	public static List<Map<String, String>> removerValueFromResults(List<Map<String, String>> records,
			String sVarId, String sVarValueToCompare) {
		
		List<Map<String, String>>  mResult = new ArrayList<Map<String,String>>();
		
		// Builds a new list and leaves records unchanged. Both sides are trimmed, so " 5" removes
		// a row holding "5 ".
		for (Map<String, String> record : records) {
			
			if (!record.get(sVarId).trim().equals(sVarValueToCompare.trim())) {
				
				mResult.add(record);
			}
		}
		
		return mResult;
	}
}
