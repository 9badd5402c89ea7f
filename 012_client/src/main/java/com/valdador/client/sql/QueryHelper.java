package com.valdador.client.sql;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The queries that are the same for every database. Insert and update take one placeholder a
 * column, in the order of columnNamesInDb, and the update one more for the sheet's primary key.
 */
public class QueryHelper {

	public String getInsertQuery(String tableName, String[] columnIds, String[] columnNamesInDb, Map<String, String> row) {
		return "INSERT INTO " + tableName + " (" + String.join(", ", columnNamesInDb) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(columnNamesInDb.length, "?")) + ")";
	}

	public String getUpdateQuery(String tableName, String[] columnIds, String[] columnNamesInDb, String sheetPk,
			Map<String, String> row) {
		return "UPDATE " + tableName + " SET "
				+ Arrays.stream(columnNamesInDb).map(column -> column + " = ?").collect(Collectors.joining(", "))
				+ " WHERE " + columnNamesInDb[Arrays.asList(columnIds).indexOf(sheetPk)] + " = ?";
	}

	public String getSelectQuery(String tableName) {
		return "SELECT * FROM " + tableName;
	}

	public String getDropQuery(String tableName) {
		return "DROP TABLE " + tableName;
	}
}
