/*
 * Searches users by full name through the platform's UserChooser and records the total per thread
 * for getDataChooserResultSize.
 */
package com.valdador.client.tools;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.cuf.form.datachooser.UserChooser;

import java.util.List;
import java.util.Map;

public class CustUserChooser implements DataChooser {
	
	/**
	 * size is kept per thread, so each thread has its own count.
	 */
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	public static String nameDCKEYColumnForQuery = "fullName";

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, 
			Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		
		// Tells UserChooser to filter on fullName; this writes into the caller's custom keys map.
		mCustomKeys.put("filterBy", "fullName");
		
		UserChooser userChooser = new UserChooser();
		
		// Sorting is always by firstName ascending; the caller's order arguments reach only
		// checkNoOfResults.
		List<Map<String, String>> resultList = userChooser.getDataChooserResult(nStartItem, nLimit, "firstName", "ASC", mCriteria, mCustomKeys);
		
		this.size.set(userChooser.getDataChooserResultSize(mCriteria, mCustomKeys));//ile rekordow wykryl przed filtrowaniem
		
		// Reset so that a rerun by checkNoOfResults, which calls back into this method, keeps its
		// own count; if the value stays zero, the count of this search is used.
		this.size.set(0);
		
		resultList = DataChooserTools.checkNoOfResults(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys, this, nameDCKEYColumnForQuery, resultList);
		
		if (this.size.get() == 0)
			this.size.set(userChooser.getDataChooserResultSize(mCriteria, mCustomKeys));
		
		return resultList;
	}

	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria,
			Map<String, String> mCustomKeys) {
		return this.size.get();
	}

}
