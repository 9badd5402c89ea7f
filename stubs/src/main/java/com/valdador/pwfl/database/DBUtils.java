/*
 * Stand-in for the platform's connections to its database (the stand-in database).
 */
package com.valdador.pwfl.database;

import com.talrarex.database.DBManagement;

import java.sql.Connection;

public final class DBUtils {

	private DBUtils() {
	}

	public static Connection connectToDB() {
		return DBManagement.ConnectToDB();
	}

	public static void closeConnection(Connection connection) {
		DBManagement.CloseConnection(connection);
	}
}
