package com.talrarex.util.reports.sqlquery.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The checks of a report's query on Oracle 10g: a query holding a word that changes data or the database
 * is refused; the database's types of the result's columns are read as STRING, INTEGER, FLOAT or
 * DATE.
 */
public class Oracle10gValidator extends _Validator {

	public Oracle10gValidator() {
		// sorted, as _Validator looks them up
		banned = new ArrayList<String>(Arrays.asList("alter", "call", "commit", "create", "delete", "drop", "exec", "execute", "grant",
				"insert", "merge", "revoke", "rollback", "truncate", "update"));
		types = new HashMap<String, String>();
		for (String[] type : new String[][] { { "number", "FLOAT" }, { "integer", "INTEGER" }, { "float", "FLOAT" }, { "binary_float", "FLOAT" },
				{ "binary_double", "FLOAT" }, { "date", "DATE" }, { "timestamp", "DATE" }  }) {
			types.put(type[0], type[1]);
		}
	}
}
