/*
 * Copies a list of rows with object values into a list of rows with string values, keeping row
 * order and keys.
 */
package com.valdador.client.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MapListUtils {
	public static Logger log = Logger.getLogger(MapListUtils.class);

	public static List<Map<String, String>> convertLMSOToLMSS(List<Map<String, Object>> originalList) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (Map<String, Object> map : originalList) {
			Map<String, String> newMap = new HashMap<String, String>();
			for (String key : map.keySet()) {
				try {
					// String.valueOf turns a null value into the text "null" rather than skipping
					// the key.
					newMap.put(key, String.valueOf(map.get(key)));
				} catch (Exception e) {
					log.debug("*** Błąd konwersji danych: " + e);
				}
			}
			result.add(newMap);
		}
		return result;
	}
}
