/*
 * Stand-in for the platform's filter of a native SQL search: the column equals (or compares as the
 * operator says with) the value; equals no value is "is null".
 */
package com.valdador.pwfl.search.sql;

import com.valdador.pwfl.search.FilterOperator;

public class SimpleSQLFilter {

	private final String column;
	private final Object value;
	private final FilterOperator operator;

	public SimpleSQLFilter(String column, Object value) {
		this(column, value, FilterOperator.EQ);
	}

	public SimpleSQLFilter(String column, Object value, FilterOperator operator) {
		this.column = column;
		this.value = value;
		this.operator = operator;
	}

	public String getColumn() {
		return column;
	}

	public Object getValue() {
		return value;
	}

	/** The condition, its value the named parameter given. */
	public String toSql(String parameter) {
		return column + (value == null && operator == FilterOperator.EQ ? " IS NULL" : " " + operator.getSql() + " :" + parameter);
	}
}
