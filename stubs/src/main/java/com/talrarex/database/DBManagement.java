/*
 * Stand-in for the platform's database management: connections to the platform's database (the
 * stand-in database).
 */
package com.talrarex.database;

import java.sql.Connection;
import java.sql.SQLException;

import stubs.StandInDatabase;
import stubs.StandInFunctions;

public class DBManagement {

	public static Connection ConnectToDB() throws SQLException {
		return StandInFunctions.wrap(StandInDatabase.dataSource().getConnection());
	}
}
