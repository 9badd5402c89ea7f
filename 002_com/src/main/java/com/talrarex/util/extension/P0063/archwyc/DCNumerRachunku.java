package com.talrarex.util.extension.P0063.archwyc;

import com.talrarex.util.form.datachooser.DataChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class DCNumerRachunku implements DataChooser {
	/**
	 * Per thread, so it holds the count from this thread's most recent query.
	 * getDataChooserResultSize returns it without recounting.
	 */
	public static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	public static Logger log = Logger.getLogger(DCNumerRachunku.class);
	public static String nameDCKEYColumnForQuery = "id_konta";

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return size.get();
	}

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem,int nLimit, String sOrderProperty, String sOrder,Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		Map<String,String> options = new TreeMap<String,String>();
		// The query matches either the account number or its description. numer_rachunku, listed
		// first, is the sort key.
		options.put("dcKeyColumn", "numer_rachunku,numer_rachunku_opis");
		options.put("dcTableName", "numer_rachunku");
		String sDckey = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		List<Map<String,String>> records = new ArrayList<Map<String,String>>();
		records = DCInternalDB.getDataChooserResult(nStartItem, nLimit, sOrderProperty,sOrder, mCriteria, mCustomKeys, options);
		// Copied straight after the call, because the next DCInternalDB query on this thread
		// overwrites DCInternalDB.size.
		size.set(DCInternalDB.size.get());
		return records;
	}

}
