/*
 * Stand-in for the platform plug-in's query executor: runs queries on the stand-in database.
 */
package com.valdador.cuf.sql.query;

import stubs.StandInDatabase;

public class QueryExecutor {

	/** Number of rows changed. */
	public int executeUpdate(DMLQuery query) {
		return StandInDatabase.jdbc().update(query.getQuery());
	}
}
