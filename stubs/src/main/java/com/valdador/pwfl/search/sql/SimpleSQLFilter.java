/*
 * Stand-in for the platform's filter of a native SQL search: the column equals (or compares as the
 * operator says with) the value, a collection for IN and NOT IN; equals no value is "is null".
 */
package com.valdador.pwfl.search.sql;

import java.util.Map;

import com.valdador.pwfl.search.FilterOperator;

public class SimpleSQLFilter implements SQLFilter {

	private final String column;
	private Object value;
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

	public void setValue(Object value) {
		this.value = value;
	}

	public FilterOperator getOperator() {
		return operator;
	}

	/** The condition, its value the named parameter given. */
	public String toSql(String parameter) {
		boolean list = operator == FilterOperator.IN || operator == FilterOperator.NOTIN;
		return column + (value == null && operator == FilterOperator.EQ ? " IS NULL"
				: " " + operator.getSql() + (list ? " (:" + parameter + ")" : " :" + parameter));
	}

	/** The condition, its value the next parameter filterN of those given. */
	@Override
	public String toSql(Map<String, Object> parameters) {
		String name = "filter" + parameters.size();
		parameters.put(name, value);
		return toSql(name);
	}
}
