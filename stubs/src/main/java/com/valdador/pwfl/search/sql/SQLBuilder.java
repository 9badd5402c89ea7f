/*
 * Stand-in for the platform's native SQL query builder: the query and the typed columns to read.
 */
package com.valdador.pwfl.search.sql;

import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.type.Type;

public class SQLBuilder {

	private final String query;
	private final Map<String, Type> scalars = new LinkedHashMap<>();

	public SQLBuilder(String query) {
		this.query = query;
	}

	public void addScalar(String column, Type type) {
		scalars.put(column, type);
	}

	public String getQuery() {
		return query;
	}

	public Map<String, Type> getScalars() {
		return scalars;
	}
}
