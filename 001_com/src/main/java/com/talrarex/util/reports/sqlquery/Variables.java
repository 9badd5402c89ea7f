/*
 * Lookups that link processes, their variables and the table in which each process is stored.
 */
package com.talrarex.util.reports.sqlquery;

import java.util.ArrayList;

public interface Variables {
	ArrayList<String> processIDs(String var);
	boolean variableInProcess(String proc, String var);
	ArrayList<String> variableIDs(String proc);
	String tableName(String proc);
	ArrayList<String> tableNames(String var);
}
