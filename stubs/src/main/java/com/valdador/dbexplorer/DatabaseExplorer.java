/*
 * Stand-in for the database explorer plug-in: outside databases by alias. An alias's JDBC URL,
 * user and password are the system parameters DatabaseExplorer.ALIAS.url, .user and .password;
 * an alias with no URL set is the platform's own (stand-in) database on this machine.
 */
package com.valdador.dbexplorer;

import com.valdador.dbexplorer.database.Database;
import com.valdador.pwfl.administration.configuration.SystemProperties;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

import stubs.StandInDatabase;

public class DatabaseExplorer {

	public Database get(String alias) {
		String url = SystemProperties.getString("DatabaseExplorer." + alias + ".url");
		return new Database(url == null ? StandInDatabase.dataSource()
				: new DriverManagerDataSource(url, SystemProperties.getString("DatabaseExplorer." + alias + ".user"),
						SystemProperties.getPassword("DatabaseExplorer." + alias + ".password")));
	}
}
