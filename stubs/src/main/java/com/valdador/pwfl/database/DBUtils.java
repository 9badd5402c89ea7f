/*
 * Stand-in for the platform's connections to its database (the stand-in database).
 */
package com.valdador.pwfl.database;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.SQLException;

public final class DBUtils {

	private DBUtils() {
	}

	public static Connection connectToDB() throws SQLException {
		return DBManagement.ConnectToDB();
	}

	public static void closeConnection(Connection connection) {
		DBManagement.CloseConnection(connection);
	}
}
