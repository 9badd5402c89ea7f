/*
 * Stand-in for the platform plug-in's reading SQL query: the query and the typed columns to read.
 */
package com.valdador.cuf.sql.query;

import com.valdador.cuf.sql.query.type.SqlTypes;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelectQuery {

	private String query;
	private final Map<String, SqlTypes> scalars = new LinkedHashMap<>();

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void addScalar(String column, SqlTypes type) {
		scalars.put(column, type);
	}

	public Map<String, SqlTypes> getScalars() {
		return scalars;
	}
}
