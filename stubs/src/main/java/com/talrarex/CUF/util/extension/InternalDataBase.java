/*
 * Stand-in for the platform's access to its own database (the stand-in database).
 */
package com.talrarex.CUF.util.extension;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.StandInDatabase;

public final class InternalDataBase {

	private InternalDataBase() {
	}

	public static Connection connect() throws SQLException {
		return StandInDatabase.dataSource().getConnection();
	}

	public static void executeNoResultQuery(Connection connection, String query) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.executeUpdate(query);
		}
	}

	/** The rows of a query, each column by its label as text. */
	public static List<HashMap<String, String>> executeQuery(Connection connection, String query) throws SQLException {
		List<HashMap<String, String>> rows = new ArrayList<>();
		try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(query)) {
			while (rs.next()) {
				HashMap<String, String> row = new HashMap<>();
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
					row.put(rs.getMetaData().getColumnLabel(c), rs.getString(c));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	public static void distconnect(Connection connection) throws SQLException {
		connection.close();
	}
}
