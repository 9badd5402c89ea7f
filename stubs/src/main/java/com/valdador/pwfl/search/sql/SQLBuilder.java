/*
 * Stand-in for the platform's native SQL query builder: the query, its named parameters, the
 * typed columns to read, and the filters (joined by AND, as parameters) and sorters that it adds
 * to the query.
 */
package com.valdador.pwfl.search.sql;

import com.valdador.pwfl.search.Sorter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.type.Type;

public class SQLBuilder {

	private String query;
	private String countQuery;
	private final Map<String, Object> parameters = new LinkedHashMap<>();
	private final Map<String, Type> scalars = new LinkedHashMap<>();
	private final List<SimpleSQLFilter> filters = new ArrayList<>();
	private final List<Sorter> sorters = new ArrayList<>();

	public SQLBuilder() {
	}

	public SQLBuilder(String query) {
		this.query = query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void addScalar(String column, Type type) {
		scalars.put(column, type);
	}

	public void setScalars(Map<String, Type> scalars) {
		this.scalars.putAll(scalars);
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public void setParameters(Map<String, Object> parameters) {
		this.parameters.putAll(parameters);
	}

	public void addFilter(SimpleSQLFilter filter) {
		filters.add(filter);
	}

	public void addSorter(Sorter sorter) {
		sorters.add(sorter);
	}

	public void setSorters(List<Sorter> sorters) {
		if (sorters != null) {
			this.sorters.addAll(sorters);
		}
	}

	/** The query that counts the rows, holding the filters as SQLQueryBuilder.buildWhere writes them. */
	public void setCountQuery(String countQuery) {
		this.countQuery = countQuery;
	}

	public String getCountQuery() {
		return countQuery;
	}

	/** The query with its filters (parameters filter0, filter1, ...) and sorters. */
	public String getQuery() {
		StringBuilder sql = new StringBuilder(query);
		boolean where = query.toLowerCase().matches("(?s).*\\bwhere\\b.*");
		for (int i = 0; i < filters.size(); i++) {
			sql.append(i == 0 && !where ? " WHERE " : " AND ").append(filters.get(i).toSql("filter" + i));
		}
		for (int i = 0; i < sorters.size(); i++) {
			sql.append(i == 0 ? " ORDER BY " : ", ").append(sorters.get(i).getProperty()).append(' ').append(sorters.get(i).getDirection());
		}
		return sql.toString();
	}

	public Map<String, Object> getParameters() {
		Map<String, Object> all = new LinkedHashMap<>(parameters);
		for (int i = 0; i < filters.size(); i++) {
			all.put("filter" + i, filters.get(i).getValue());
		}
		return all;
	}

	public Map<String, Type> getScalars() {
		return scalars;
	}
}
