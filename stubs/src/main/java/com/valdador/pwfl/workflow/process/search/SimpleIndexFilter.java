/*
 * Stand-in for the platform's filter of processes by one index column.
 */
package com.valdador.pwfl.workflow.process.search;

import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;

public class SimpleIndexFilter extends SimpleSQLFilter implements IndexFilter {

	public SimpleIndexFilter(String column, Object value) {
		super(column, value);
	}

	public SimpleIndexFilter(String column, Object value, FilterOperator operator) {
		super(column, value, operator);
	}
}
