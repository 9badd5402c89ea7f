/*
 * Stand-in for the platform's direct connections to its database: the stand-in database.
 */
package com.talrarex.DirectDB;

import java.sql.Connection;
import java.sql.SQLException;

public class DBManagement {

	public static Connection ConnectToDB() throws SQLException {
		return com.talrarex.database.DBManagement.ConnectToDB();
	}
}
