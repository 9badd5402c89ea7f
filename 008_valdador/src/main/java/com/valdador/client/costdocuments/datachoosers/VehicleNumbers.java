/*
 * Supplies a paged data-chooser list and its total count. getDataChooserResult builds the result
 * list, stores its size in a per-thread slot and returns the requested window.
 * getDataChooserResultSize reads that slot back, so the count it gives belongs to the last result
 * call made on the same thread.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class VehicleNumbers implements DataChooser {

	public static Logger log = Logger
			.getLogger(VehicleNumbers.class);

	/**
	 * Starts at 0 on every thread, so a size query made before any result query on that thread
	 * reports zero.
	 */
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem,
			int nLimit, String sOrderProperty, String sOrder,
			Map<String, String> mCriteria, Map<String, String> mCustomKeys) {

		log.trace("*** VehicleNumbers - getDataChooserResult ***");
		List<Map<String, String>> results = null;
		try {
			results = new ArrayList<>();
			// size is kept per thread, so getDataChooserResultSize reports the count from the most
			// recent call on the calling thread.
			size.set(results.size());
			// Window bounds, for example: start 10 and limit 20 over 25 rows give an end of 30,
			// clipped to 25, so subList(10, 25); a start past the clipped end resets to 0.
			int nEndItem = nStartItem + nLimit;
			int startItem = nStartItem;
			if (nEndItem > results.size())
				nEndItem = results.size();
			if (startItem > nEndItem)
				startItem = 0;
			return results.subList(startItem, nEndItem);

		} catch (Exception e) {
			// Any failure is logged and null is returned instead of a list, so callers must handle
			// null.
			log.error(e.getMessage(), e);
			return null;
		}
	}

	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria,
			Map<String, String> mCustomKeys) {
		log.trace("*** VehicleNumbers - getDataChooserResultSize ***");
		return size.get();
	}
	
}
