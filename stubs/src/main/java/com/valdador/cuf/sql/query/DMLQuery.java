/*
 * Stand-in for the platform plug-in's data-changing SQL query, with values for its named parameters.
 */
package com.valdador.cuf.sql.query;

import java.util.LinkedHashMap;
import java.util.Map;

public class DMLQuery {

	private String query;
	private final Map<String, Object> parameters = new LinkedHashMap<>();

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	/** A value for the query's :name. */
	public void addParameter(ParamValue parameter) {
		parameters.put(parameter.getName(), parameter.getValue());
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}
}
