/*
 * Stand-in for the platform's condition on a column of a document class's index table (alias idx).
 */
package com.valdador.pwfl.archive.search;

import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;

public abstract class IndexFilter extends SimpleSQLFilter {

	protected IndexFilter(String column, Object value, FilterOperator operator) {
		super(column, value, operator);
	}
}
