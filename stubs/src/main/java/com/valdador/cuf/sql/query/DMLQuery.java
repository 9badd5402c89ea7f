/*
 * Stand-in for the platform plug-in's data-changing SQL query.
 */
package com.valdador.cuf.sql.query;

public class DMLQuery {

	private String query;

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
