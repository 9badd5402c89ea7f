package com.valdador.client.tools;

import com.talrarex.CUF.util.DataChoosers.ExecuteQueryDataChooser;

import java.util.List;
import java.util.Map;

public class DataChooserTools {

	public static final String S_QUERY_CRITERIA_KEY = "GetDataChooserContentServlet_parameter_query";
	public static final String S_NAME_FOR_QUERY_KEY = "NameForQuery";

	/**
	 * Static, so all instances and threads share it. It holds the count from the most recent
	 * getDataChooserResult call.
	 */
	private static int size;

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria,
			Map<String, String> mCustomKeys) {

		ExecuteQueryDataChooser ecdc = new ExecuteQueryDataChooser();
		List<Map<String, String>> result = ecdc.getDataChooserResult(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys);
		size = ecdc.getDataChooserResultSize(mCriteria, mCustomKeys);
		return result;
	}

	/**
	 * Both arguments are ignored. The value is only meaningful after getDataChooserResult has run.
	 */
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return size;
	}

}
