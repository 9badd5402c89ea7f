package com.valdador.client.tools;

import com.talrarex.CUF.util.DataChoosers.ExecuteQueryDataChooser;
import com.talrarex.util.form.datachooser.DataChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps ExecuteQueryDataChooser and adds the single-exact-match check from DataChooserTools.
 */
public class CustDataChooser implements DataChooser {
	
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	/**
	 * The constructor always replaces this value. It names the record key that checkNoOfResults
	 * compares with the search text.
	 */
	public  String nameDCKEYColumnForQuery = "fullName"; //pierwsza kolumna którą zwracamy z DC, która jest wykorzystywina przez query jako dckey


	public CustDataChooser(String nameDCKEYColumnForQuery){
	
		this.nameDCKEYColumnForQuery = nameDCKEYColumnForQuery;
	}
	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, 
			Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		List<Map<String, String>> result = new ArrayList<Map<String,String>>();
		
		ExecuteQueryDataChooser qdc = new ExecuteQueryDataChooser();

		// Sort property and order are passed empty to the query chooser.
		result = qdc.getDataChooserResult(nStartItem, nLimit, "", "", mCriteria, mCustomKeys);

		// size is kept per thread. It is reset so a re-entrant run from
		// checkNoOfResults can set it. Otherwise the query chooser's count is used.
		size.set(0);
		
		result = DataChooserTools.checkNoOfResults(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys, this, nameDCKEYColumnForQuery, result);

		if (size.get() == 0)
		size.set(qdc.getDataChooserResultSize(mCriteria, mCustomKeys));
		
		return result;
	}

	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria,
			Map<String, String> mCustomKeys) {
		
		return CustDataChooser.size.get();
	}

}
