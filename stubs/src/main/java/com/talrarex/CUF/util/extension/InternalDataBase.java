/*
 * Stand-in for the platform's access to its own database (the stand-in database).
 */
package com.talrarex.CUF.util.extension;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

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

	public static void distconnect(Connection connection) throws SQLException {
		connection.close();
	}
}
