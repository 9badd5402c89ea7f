/*
 * Serves own statement numbers to the data chooser. It passes the typed query text, start and
 * limit to ActualNoGeter, which searches archived statements, keeps the numbers that contain the
 * text, sorts them and cuts out the requested page. The match count from before paging is kept per
 * thread for getDataChooserResultSize.
 */
package com.talrarex.util.extension.P0063.archwyc;

import com.talrarex.util.form.datachooser.DataChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * Klasa DC w datachooserze zwraca numery wł.
 * */

public class DCNumerWlasnyWyciagu implements DataChooser {
	/**
	 * Holds the number of matches before paging from this thread's last query, and reads 0 before
	 * any query.
	 */
	public static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	public static Logger log = Logger.getLogger(DCNumerWlasnyWyciagu.class);
	public static String nameDCKEYColumnForQuery = "id_konta";

	/**
	 * Gives a correct count only after getDataChooserResult has run on the same thread. Both
	 * arguments are ignored.
	 */
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return size.get();
	}

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem,int nLimit, String sOrderProperty, String sOrder,Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		
		String sDckey = mCriteria.get("GetDataChooserContentServlet_parameter_query");

		List<Map<String,String>> records = new ArrayList<Map<String,String>>();
		
		ActualNoGeter actualNoGeter = new ActualNoGeter(sDckey, nStartItem, nLimit);
		records = actualNoGeter.getFilterAndSortedNoRecords();
		// Read after getFilterAndSortedNoRecords, because that call is what sets the field.
		size.set(actualNoGeter.size);

		return records;
	}

}
