/*
 * Handles DataChooser paging: getDataChooserResult creates an empty list, records its size, 0, in
 * a per-thread counter and returns a sublist limited to the window. getDataChooserResultSize reads
 * that count back for the calling thread.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FuelType implements DataChooser {

	public static Logger log = Logger.getLogger(FuelType.class);
	/**
	 * Kept per thread; holds the count from the last getDataChooserResult call on the calling
	 * thread, 0 before any call.
	 */
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder,
			Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		log.trace("*** FuelType - getDataChooserResult ***");
		List<Map<String, String>> results = null;
		try {
			results = new ArrayList<>();



			size.set(results.size());
			// The end is cut down to the list size and an out-of-range start drops to 0, so start
			// 8 with limit 4 yields subList(0,0). A negative end, from a negative limit or
			// overflow, makes subList throw and the method return null.
			int nEndItem = nStartItem + nLimit;
			int startItem = nStartItem;
			if (nEndItem > results.size()) nEndItem = results.size();
			if (startItem > nEndItem) startItem = 0;
			return results.subList(startItem, nEndItem);


		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}              

	}

	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		log.trace("*** FuelType - getDataChooserResultSize ***");
		return size.get();
	}
}
