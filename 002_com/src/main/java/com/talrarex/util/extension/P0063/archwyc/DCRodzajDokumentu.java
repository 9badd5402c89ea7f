/*
 * Serves document types to the data chooser from the internal table "rodzaj_dokumentu". Matching,
 * sorting and paging are done by DCInternalDB.getDataChooserResult. Its per-thread match count is
 * then copied here so getDataChooserResultSize can return it.
 */
package com.talrarex.util.extension.P0063.archwyc;

import com.talrarex.util.form.datachooser.DataChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class DCRodzajDokumentu implements DataChooser {
	/**
	 * Holds the count of matches before paging from this thread's last query.
	 */
	public static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	public static Logger log = Logger.getLogger(DCRodzajDokumentu.class);
	public static String nameDCKEYColumnForQuery = "id_konta";

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return size.get();
	}

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem,int nLimit, String sOrderProperty, String sOrder,Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		List<Map<String,String>> records = new ArrayList<Map<String,String>>();
		Map<String, String> options = new TreeMap<String, String>();

		// With one key column, that column is both the only one matched against the typed text and
		// the sort key.
		options.put("dcKeyColumn","rodzaj_dokumentu");
		options.put("dcTableName", "rodzaj_dokumentu");
		
		records = DCInternalDB.getDataChooserResult(nStartItem, nLimit, sOrderProperty,sOrder, mCriteria, mCustomKeys, options);
		// Taken at once, before any other DCInternalDB query on this thread can replace the shared
		// count.
		size.set(DCInternalDB.size.get());
		return records;
	}

}
