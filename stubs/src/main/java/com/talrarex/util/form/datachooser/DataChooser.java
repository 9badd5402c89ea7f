/*
 * Stand-in for the platform's data chooser type: the platform asks a chooser for one page of rows
 * (each row a map of the chooser's element ids) and for the number of all rows.
 */
package com.talrarex.util.form.datachooser;

import java.util.List;
import java.util.Map;

public interface DataChooser {

	List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty, String order,
			Map<String, String> criteria, Map<String, String> customKeys);

	int getDataChooserResultSize(Map<String, String> criteria, Map<String, String> customKeys);
}
