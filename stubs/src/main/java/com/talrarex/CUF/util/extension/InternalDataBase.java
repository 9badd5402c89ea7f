/*
 * Stand-in for the platform plug-in's connection to the platform's own database.
 */
package com.talrarex.CUF.util.extension;

import java.sql.Connection;
import java.sql.SQLException;

import stubs.StandInDatabase;

public final class InternalDataBase {

	private InternalDataBase() {
	}

	public static Connection connect() throws SQLException {
		return StandInDatabase.dataSource().getConnection();
	}
}
