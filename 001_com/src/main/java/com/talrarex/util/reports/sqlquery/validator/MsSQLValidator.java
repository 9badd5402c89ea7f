package com.talrarex.util.reports.sqlquery.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The checks of a report's query on Microsoft SQL Server: a query holding a word that changes data or the database
 * is refused; the database's types of the result's columns are read as STRING, INTEGER, FLOAT or
 * DATE.
 */
public class MsSQLValidator extends _Validator {

	public MsSQLValidator() {
		// sorted, as _Validator looks them up
		banned = new ArrayList<String>(Arrays.asList("alter", "call", "commit", "create", "delete", "drop", "exec", "execute", "grant",
				"insert", "merge", "revoke", "rollback", "truncate", "update"));
		types = new HashMap<String, String>();
		for (String[] type : new String[][] { { "int", "INTEGER" }, { "bigint", "INTEGER" }, { "smallint", "INTEGER" }, { "tinyint", "INTEGER" },
				{ "decimal", "FLOAT" }, { "numeric", "FLOAT" }, { "float", "FLOAT" }, { "real", "FLOAT" }, { "money", "FLOAT" },
				{ "date", "DATE" }, { "datetime", "DATE" }, { "datetime2", "DATE" }, { "smalldatetime", "DATE" }  }) {
			types.put(type[0], type[1]);
		}
	}
}
