/*
 * Runs one select on a named table or view and returns each row as a map from column label to
 * text. Criteria values are bound as statement parameters. The connection taken from DBManagement
 * goes back to it once the query ends, even when the query throws.
 */
package com.valdador.client.costdocuments.utils;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads tables and views of the platform's database.
 */
public class DBTools {

	/**
	 * The rows of the table whose columns equal the criteria (every row when there are none), each
	 * column as text, null as null.
	 */
	public static List<Map<String, String>> GetDataFromDB(String tableName, Map<String, String> criteria) throws Exception {
		StringBuilder query = new StringBuilder("select * from ").append(tableName);
		List<String> values = new ArrayList<>();
		if (criteria != null && !criteria.isEmpty()) {
			for (Map.Entry<String, String> criterion : criteria.entrySet()) {
				// Criteria {A=x, B=y} give "select * from T where A = ? and B = ?", and values
				// keeps the same order, so the binding loop below puts x in the first ? and y in
				// the second.
				query.append(values.isEmpty() ? " where " : " and ").append(criterion.getKey()).append(" = ?");
				values.add(criterion.getValue());
			}
		}
		List<Map<String, String>> rows = new ArrayList<>();
		Connection connection = DBManagement.ConnectToDB();
		try (PreparedStatement statement = connection.prepareStatement(query.toString())) {
			for (int i = 0; i < values.size(); i++) {
				statement.setString(i + 1, values.get(i));
			}
			try (ResultSet rs = statement.executeQuery()) {
				ResultSetMetaData columns = rs.getMetaData();
				while (rs.next()) {
					Map<String, String> row = new HashMap<>();
					for (int c = 1; c <= columns.getColumnCount(); c++) {
						// Rows are keyed by column label, so an alias replaces the column name,
						// and two columns with the same label leave only the later value in the
						// HashMap.
						row.put(columns.getColumnLabel(c), rs.getString(c));
					}
					rows.add(row);
				}
			}
		} finally {
			DBManagement.CloseConnection(connection);
		}
		return rows;
	}
}
