/*
 * Stand-in for the platform plug-in's data chooser of a named query: the query and its count query
 * stand in pm_querydatachooser under the name given as the custom key NameForQuery; each row is
 * given as its columns' values as text. Each '?' of a query takes the next entry of the row's
 * parameters (',' between them): DCKEY (the text typed), a criteria field, startItem, endItem or
 * limit (the page, in the data query only) or a constant.
 */
package com.talrarex.CUF.util.DataChoosers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.StandInDatabase;

public class ExecuteQueryDataChooser {

	public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty, String order,
			Map<String, String> criteria, Map<String, String> customKeys) {
		Map<String, Object> named = StandInDatabase.jdbc().queryForMap("SELECT query, parameters FROM pm_querydatachooser WHERE name = ?",
				customKeys.get("NameForQuery"));
		List<Map<String, String>> rows = StandInDatabase.jdbc().query((String) named.get("query"), (rs, i) -> {
			Map<String, String> row = new LinkedHashMap<>();
			for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
				row.put(rs.getMetaData().getColumnLabel(c), rs.getString(c));
			}
			return row;
		}, arguments((String) named.get("parameters"), criteria, startItem, limit));
		return rows.subList(Math.min(startItem, rows.size()), (int) Math.min((long) startItem + limit, rows.size()));
	}

	public int getDataChooserResultSize(Map<String, String> criteria, Map<String, String> customKeys) {
		Map<String, Object> named = StandInDatabase.jdbc().queryForMap("SELECT count_query, parameters FROM pm_querydatachooser WHERE name = ?",
				customKeys.get("NameForQuery"));
		return StandInDatabase.jdbc().queryForObject((String) named.get("count_query"), Integer.class,
				arguments((String) named.get("parameters"), criteria, null, null));
	}

	/** The values of the query's parameters; without a page (the count query) the page's entries are left out. */
	private static Object[] arguments(String parameters, Map<String, String> criteria, Integer startItem, Integer limit) {
		List<Object> values = new ArrayList<>();
		for (String entry : parameters == null || parameters.isBlank() ? new String[0] : parameters.split(",")) {
			String parameter = entry.trim();
			boolean page = parameter.equals("startItem") || parameter.equals("endItem") || parameter.equals("limit");
			if (parameter.equals("DCKEY")) {
				values.add(criteria.get("GetDataChooserContentServlet_parameter_query"));
			} else if (criteria.containsKey(parameter)) {
				values.add(criteria.get(parameter));
			} else if (!page) {
				values.add(parameter);
			} else if (startItem != null) {
				values.add(parameter.equals("startItem") ? startItem : parameter.equals("limit") ? limit : startItem + limit);
			}
		}
		return values.toArray();
	}
}
