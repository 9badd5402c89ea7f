/*
 * Stand-in for the platform's finder locator.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.search.sql.SQLFinder;

public final class FinderFactory {

	private static final SQLFinder SQL_FINDER = new SQLFinder();

	private FinderFactory() {
	}

	public static SQLFinder getSQLFinder() {
		return SQL_FINDER;
	}
}
