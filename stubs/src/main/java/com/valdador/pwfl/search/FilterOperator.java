/*
 * Stand-in for the platform's comparison of a search filter, with its SQL.
 */
package com.valdador.pwfl.search;

public enum FilterOperator {
	EQ("="), NOTEQ("<>"), LT("<"), GE(">="), LIKE("LIKE"), NOTLIKE("NOT LIKE"), IN("IN"), NOTIN("NOT IN");

	private final String sql;

	FilterOperator(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
