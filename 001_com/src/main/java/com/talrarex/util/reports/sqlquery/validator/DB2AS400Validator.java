package com.talrarex.util.reports.sqlquery.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The checks of a report's query on DB2 on AS/400: a query holding a word that changes data or the database
 * is refused; the database's types of the result's columns are read as STRING, INTEGER, FLOAT or
 * DATE.
 */
public class DB2AS400Validator extends _Validator {

	public DB2AS400Validator() {
		// sorted, as _Validator looks them up
		banned = new ArrayList<String>(Arrays.asList("alter", "call", "commit", "create", "delete", "drop", "exec", "execute", "grant",
				"insert", "merge", "revoke", "rollback", "truncate", "update"));
		types = new HashMap<String, String>();
		for (String[] type : new String[][] { { "integer", "INTEGER" }, { "bigint", "INTEGER" }, { "smallint", "INTEGER" }, { "decimal", "FLOAT" },
				{ "numeric", "FLOAT" }, { "double", "FLOAT" }, { "real", "FLOAT" }, { "date", "DATE" }, { "timestamp", "DATE" }  }) {
			types.put(type[0], type[1]);
		}
	}
}
