package com.valdador.client.processes.invoices.datachoosers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class P0044DataChooserProfitCenter {
	
	private static final ThreadLocal<Integer> iloscWynikow = ThreadLocal.withInitial(() -> 0);

	public static Logger log = Logger.getLogger(P0044DataChooserProfitCenter.class);

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		List<Map<String, String>> results = new ArrayList<Map<String,String>>();

		// Both keys are written into the caller's map before it is passed to
		// P0044DataChooserSapValues.
		mCustomKeys.put("filter", "FALSE");
		mCustomKeys.put("key", "PROFIT_CENTER");
		
		P0044DataChooserSapValues dc = new P0044DataChooserSapValues();
		// The delegate returns items from the first one up to the end of the requested page, which is sliced below;
		// its size call gives the count of all matches.
		results = dc.getDataChooserResult(0, nStartItem + nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys);
		
		iloscWynikow.set(dc.getDataChooserResultSize(mCriteria, mCustomKeys));

		int nEndItem = nStartItem + nLimit;
		if (nEndItem >= results.size()) {
			nEndItem = results.size();
		}

		return results.subList(nStartItem, nEndItem);
	}

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return iloscWynikow.get();
	}
}
