/*
 * Defines the SQL text builders that each database dialect supplies, with every method returning a
 * ready query string for the named table.
 */
package com.valdador.client.sql;

import java.util.Map;

public interface SqlQueriesFactory {
	
	public String getCreateTableQuery(String tableName, String[] columnNamesInDb, String[] columnTypes, 
			String pk);
	
	public String getInsertQuery(String tableName, String[] columnIds, String[] columnNamesInDb, 
			Map<String, String> row);
	
	public String getUpdateQuery(String tableName, String[] columnIds, String[] columnNamesInDb, String sheetPk,
			Map<String, String> row);

	String getDropQuery(String tableName);

	String getSelectQuery(String tableName);
	
}
