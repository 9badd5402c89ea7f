/*
 * Stand-in for the platform's SQL filter: a condition of the WHERE clause with named parameters.
 */
package com.valdador.pwfl.search.sql;

import java.util.Map;

public interface SQLFilter {

	/** The condition; its values go to parameters under new names. */
	String toSql(Map<String, Object> parameters);
}
