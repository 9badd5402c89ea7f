/*
 * Stand-in for the platform's native SQL query builder: the query, its named parameters and the
 * typed columns to read.
 */
package com.valdador.pwfl.search.sql;

import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.type.Type;

public class SQLBuilder {

	private String query;
	private final Map<String, Object> parameters = new LinkedHashMap<>();
	private final Map<String, Type> scalars = new LinkedHashMap<>();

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

	public String getQuery() {
		return query;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public Map<String, Type> getScalars() {
		return scalars;
	}
}
