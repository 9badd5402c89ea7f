/*
 * Stand-in for the platform's dynamic tables of a form: each column is a variable whose value
 * holds the column's cells joined by ';' (as Types keeps arrays).
 */
package com.talrarex.CUF.util.extension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DynamicTableFunctions {

	private DynamicTableFunctions() {
	}

	/** The table's rows, each a map of column id to cell ("" where a column is shorter). */
	public static List<Map<String, String>> convertFromMapToListOfMaps(Map<String, Object> variables, String[] columnIds) {
		Map<String, String[]> columns = new HashMap<>();
		int rows = 0;
		for (String id : columnIds) {
			String value = variables.get(id) == null ? "" : String.valueOf(variables.get(id));
			columns.put(id, value.isEmpty() ? new String[0] : value.split(";", -1));
			rows = Math.max(rows, columns.get(id).length);
		}
		List<Map<String, String>> table = new ArrayList<>();
		for (int r = 0; r < rows; r++) {
			Map<String, String> row = new LinkedHashMap<>();
			for (String id : columnIds) {
				row.put(id, r < columns.get(id).length ? columns.get(id)[r] : "");
			}
			table.add(row);
		}
		return table;
	}

	/** The table's columns with the record added as a last row (a missing cell is empty). */
	public static Map<String, Object> addRecords(Map<String, Object> variables, String[] columnIds, Map<String, String> record) {
		List<Map<String, String>> table = convertFromMapToListOfMaps(variables, columnIds);
		table.add(record);
		return convertFromListOfMapsToMap(table, columnIds);
	}

	/** The columns of the rows (a missing cell is empty). */
	public static Map<String, Object> convertFromListOfMapsToMap(List<Map<String, String>> table, String[] columnIds) {
		Map<String, Object> columns = new LinkedHashMap<>();
		for (String id : columnIds) {
			List<String> cells = new ArrayList<>();
			table.forEach(row -> cells.add(row.get(id) == null ? "" : row.get(id)));
			columns.put(id, String.join(";", cells));
		}
		return columns;
	}

	/**
	 * Gives the rows that match any condition (column = value) the new values of their columns; with
	 * no condition the new values, cells joined by ';', are the table's columns whole.
	 */
	public static void updateRecordsAnyCondition(Map<String, Object> variables, String[] columnIds, Map<String, String> conditions,
			Map<String, String> newValues) {
		if (conditions.isEmpty()) {
			variables.putAll(newValues);
			return;
		}
		List<Map<String, String>> table = convertFromMapToListOfMaps(variables, columnIds);
		for (Map<String, String> row : table) {
			if (conditions.entrySet().stream().anyMatch(condition -> condition.getValue().equals(row.get(condition.getKey())))) {
				row.putAll(newValues);
			}
		}
		for (String id : columnIds) {
			variables.put(id, String.join(";", table.stream().map(row -> row.get(id)).toList()));
		}
	}
}
