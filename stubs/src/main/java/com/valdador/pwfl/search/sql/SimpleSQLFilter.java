/*
 * Stand-in for the platform's filter of a native SQL search: the column equals the value (is null
 * for no value).
 */
package com.valdador.pwfl.search.sql;

public class SimpleSQLFilter {

	private final String column;
	private final Object value;

	public SimpleSQLFilter(String column, Object value) {
		this.column = column;
		this.value = value;
	}

	public String getColumn() {
		return column;
	}

	public Object getValue() {
		return value;
	}
}
