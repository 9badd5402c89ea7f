/*
 * Fetches VAT code rows through P0044DataChooserSapValues with the procedure name fixed to
 * "TAXPL", then sets the rate column to "0" for codes beginning with "U" or "I".
 */
package com.valdador.client.processes.invoices.datachoosers;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class P0044DataChooserVatCode {

	public static Logger log = Logger.getLogger(P0044DataChooserVatCode.class);
	
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		
		// Written into the caller's map, so it overwrites any value there, stays visible to the
		// caller, and fills a @procedure_name@ marker in the stored query.
		mCriteria.put("procedure_name", "TAXPL");
		List<Map<String, String>> results = new P0044DataChooserSapValues().getDataChooserResult(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys);
		
		for(int i = 0; i < results.size(); i++){
			Map<String, String> result = results.get(i);
			String vat_code = result.get("t1_vat_code");
			// Changes the row maps in place. Example: code "U1" gets rate "0", while "A23" keeps
			// its rate.
			if(vat_code.startsWith("U") || vat_code.startsWith("I")) result.put("t1_vat_proc", "0");
		}
		return results;
	}
	
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys){
		// Returns the count left by the last getDataChooserResult call on this thread.
		return new P0044DataChooserSapValues().getDataChooserResultSize(mCriteria, mCustomKeys);
	}

}
