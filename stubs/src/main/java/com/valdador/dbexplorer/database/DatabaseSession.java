/*
 * Stand-in for the database explorer plug-in's session: an open connection.
 */
package com.valdador.dbexplorer.database;

import java.sql.Connection;

public class DatabaseSession {

	private final Connection connection;

	public DatabaseSession(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}
}
