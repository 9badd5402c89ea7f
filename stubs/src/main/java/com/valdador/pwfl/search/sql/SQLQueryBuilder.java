/*
 * Stand-in for the platform's writer of native SQL conditions.
 */
package com.valdador.pwfl.search.sql;

import java.util.List;

public final class SQLQueryBuilder {

	private SQLQueryBuilder() {
	}

	/** Appends the filters' conditions joined by AND, their values the parameters that SQLBuilder names. */
	public static void buildWhere(StringBuilder sql, List<? extends SimpleSQLFilter> filters) {
		if (filters != null) {
			for (int i = 0; i < filters.size(); i++) {
				sql.append(i == 0 ? "" : " AND ").append(filters.get(i).toSql("filter" + i));
			}
		}
	}
}
