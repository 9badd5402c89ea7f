package com.talrarex.util.reports.sqlquery.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The checks of a report's query on PostgreSQL: a query holding a word that changes data or the database
 * is refused; the database's types of the result's columns are read as STRING, INTEGER, FLOAT or
 * DATE.
 */
public class PostgreSQLValidator extends _Validator {

	public PostgreSQLValidator() {
		// sorted, as _Validator looks them up
		banned = new ArrayList<String>(Arrays.asList("alter", "call", "commit", "create", "delete", "drop", "exec", "execute", "grant",
				"insert", "merge", "revoke", "rollback", "truncate", "update"));
		types = new HashMap<String, String>();
		for (String[] type : new String[][] { { "int2", "INTEGER" }, { "int4", "INTEGER" }, { "int8", "INTEGER" }, { "integer", "INTEGER" }, { "bigint", "INTEGER" },
				{ "smallint", "INTEGER" }, { "numeric", "FLOAT" }, { "float4", "FLOAT" }, { "float8", "FLOAT" }, { "real", "FLOAT" },
				{ "double precision", "FLOAT" }, { "date", "DATE" }, { "timestamp", "DATE" }, { "timestamptz", "DATE" }  }) {
			types.put(type[0], type[1]);
		}
	}
}
