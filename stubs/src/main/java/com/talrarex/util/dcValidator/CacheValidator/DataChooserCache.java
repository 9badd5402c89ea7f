/*
 * Stand-in for the platform's cache of the rows each data chooser last gave an activity (by the
 * chooser's id and the activity), which its validator checks chosen values against.
 */
package com.talrarex.util.dcValidator.CacheValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataChooserCache {

	private static final DataChooserCache INSTANCE = new DataChooserCache();

	private final Map<String, List<Map<String, String>>> rows = new ConcurrentHashMap<>();

	private DataChooserCache() {
	}

	public static DataChooserCache get() {
		return INSTANCE;
	}

	public void put(String dataChooserId, String activityId, Map<String, String> criteria, Map<String, String> customKeys,
			List<Map<String, String>> records) {
		rows.put(activityId + "/" + dataChooserId, new ArrayList<>(records));
	}

	/** The rows the chooser last gave the activity, or null when it gave none. */
	public List<Map<String, String>> get(String dataChooserId, String activityId) {
		return rows.get(activityId + "/" + dataChooserId);
	}
}
