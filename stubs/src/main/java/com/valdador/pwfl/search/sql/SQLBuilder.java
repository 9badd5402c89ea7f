/*
 * Stand-in for the platform's native SQL query builder: the query, its named parameters, the
 * typed columns to read, and the filters (joined by AND to a WHERE of the outer query, as
 * parameters) and sorters that it adds to the query.
 */
package com.valdador.pwfl.search.sql;

import com.valdador.pwfl.search.Sorter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.type.Type;

public class SQLBuilder {

	private static final Pattern WORD = Pattern.compile("'[^']*'|\"[^\"]*\"|[()]|\\bwhere\\b", Pattern.CASE_INSENSITIVE);

	private String query;
	private String countQuery;
	private final Map<String, Object> parameters = new LinkedHashMap<>();
	private final Map<String, Type> scalars = new LinkedHashMap<>();
	private final List<SQLFilter> filters = new ArrayList<>();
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

	public void addFilter(SQLFilter filter) {
		filters.add(filter);
	}

	public List<SQLFilter> getFilters() {
		return filters;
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
		StringBuilder sql = new StringBuilder(buildQuery(query));
		for (int i = 0; i < sorters.size(); i++) {
			sql.append(i == 0 ? " ORDER BY " : ", ").append(sorters.get(i).getProperty()).append(' ').append(sorters.get(i).getDirection());
		}
		return sql.toString();
	}

	/** The given query with the filters, joined by AND to a WHERE of the outer query. */
	public String buildQuery(String base) {
		List<String> conditions = new ArrayList<>();
		Map<String, Object> values = new LinkedHashMap<>();
		for (SQLFilter filter : filters) {
			conditions.add(filter.toSql(values));
		}
		return conditions.isEmpty() ? base : base + (hasWhere(base) ? " AND " : " WHERE ") + String.join(" AND ", conditions);
	}

	public Map<String, Object> getParameters() {
		Map<String, Object> all = new LinkedHashMap<>(parameters);
		Map<String, Object> values = new LinkedHashMap<>();
		for (SQLFilter filter : filters) {
			filter.toSql(values);
		}
		all.putAll(values);
		return all;
	}

	public Map<String, Type> getScalars() {
		return scalars;
	}

	/** Whether the outer query (not a subquery) has a WHERE. */
	private static boolean hasWhere(String sql) {
		int depth = 0;
		Matcher m = WORD.matcher(sql);
		while (m.find()) {
			String token = m.group();
			if (token.equals("(")) {
				depth++;
			} else if (token.equals(")")) {
				depth--;
			} else if (depth == 0 && token.equalsIgnoreCase("where")) {
				return true;
			}
		}
		return false;
	}
}
