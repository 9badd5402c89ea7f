/*
 * Stand-in for the database explorer plug-in's database of an alias: opens and closes the
 * session that a unit of work runs in.
 */
package com.valdador.dbexplorer.database;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class Database {

	private final DataSource dataSource;

	public Database(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public <T> T withinSession(SessionUnit<T> unit) {
		try (Connection connection = dataSource.getConnection()) {
			return unit.doWork(new DatabaseSession(connection));
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
