/*
 * Stand-in for the platform plug-in's data chooser of a named query: the query and its count query
 * stand in pm_querydatachooser under the name given as the custom key NameForQuery; each row is
 * given as its columns' values as text.
 */
package com.talrarex.CUF.util.DataChoosers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.StandInDatabase;

public class ExecuteQueryDataChooser {

	public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty, String order,
			Map<String, String> criteria, Map<String, String> customKeys) {
		String query = StandInDatabase.jdbc().queryForObject("SELECT query FROM pm_querydatachooser WHERE name = ?",
				String.class, customKeys.get("NameForQuery"));
		List<Map<String, String>> rows = StandInDatabase.jdbc().query(query, (rs, i) -> {
			Map<String, String> row = new LinkedHashMap<>();
			for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
				row.put(rs.getMetaData().getColumnLabel(c), rs.getString(c));
			}
			return row;
		});
		return rows.subList(Math.min(startItem, rows.size()), (int) Math.min((long) startItem + limit, rows.size()));
	}

	public int getDataChooserResultSize(Map<String, String> criteria, Map<String, String> customKeys) {
		String countQuery = StandInDatabase.jdbc().queryForObject("SELECT count_query FROM pm_querydatachooser WHERE name = ?",
				String.class, customKeys.get("NameForQuery"));
		return StandInDatabase.jdbc().queryForObject(countQuery, Integer.class);
	}
}
