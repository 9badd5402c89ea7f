/*
 * Runs a raw SQL string against the database registered under a fixed alias and returns every row
 * as a map of column name to string value. The one-argument method gets that database from the
 * static Spring context holder, opens a session on it and hands the session's connection to the
 * two-argument method, which does the work. That method makes up to ten attempts and closes its
 * statement and result set after each one.
 */
package com.valdador.client.integration.sharepoint;

import com.valdador.dbexplorer.DatabaseExplorer;
import com.valdador.dbexplorer.database.Database;
import com.valdador.dbexplorer.database.DatabaseSession;
import com.valdador.dbexplorer.database.SessionUnit;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DBConnect {

	/**
	 * Alias passed to DatabaseExplorer.get; the database registered under it is the only one the
	 * one-argument method queries.
	 */
	private static final String DB_EXPLORER_ALIAS_NAME = "SPResource";
	private static Logger log = Logger.getLogger(DBConnect.class);

	public static List<Map<String, String>> executeQuery(String query) {

		// Needs the Spring context to have been injected into the static holder first; before that
		// its instance is null.
		DatabaseExplorer databaseExplorer = TwiningsSpringContext.getBean(DatabaseExplorer.class);
		Database database = databaseExplorer.get(DB_EXPLORER_ALIAS_NAME);

		return (List<Map<String, String>>) database.withinSession(new SessionUnit<List<Map<String, String>>>() {
			public List<Map<String, String>> doWork(DatabaseSession session) {
				return executeQuery(session.getConnection(), query);
			}
		});
	}

	public static List<Map<String, String>> executeQuery(Connection con, java.lang.String query) {
		log.trace("************************* executeQuery() ********************");
		long nStart = System.currentTimeMillis();
		Statement stmt = null;
		ResultSet rset = null;
		List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		String columnName;
		Object obj;
		String value;
		int proba = 0;
		boolean petla = true;

		// petla becomes false only when an attempt completes. Any exception leaves it true, so the
		// loop ends after a success or after the tenth attempt, and then returns whatever results
		// holds.
		while (petla == true && proba < 10) {
			proba++;

			try {
				log.debug("ExeccuteQuery: ".concat(query));
				// A case-sensitive substring match picks the path. Statements matched here return
				// no rows, so results stays empty for them.
				if (query.contains("INSERT") || query.contains("UPDATE")) {
					stmt = con.createStatement();
					// In JDBC a timeout of zero means no limit.
					stmt.setQueryTimeout(0);
					stmt.executeUpdate(query);
					petla = false;
				} else {
					DatabaseMetaData metaData = con.getMetaData();
					// Dirty reads are switched on only when the driver supports them, and the
					// setting is left on the connection afterwards.
					if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)) {
						con.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
					}
					stmt = con.createStatement();
					stmt.setQueryTimeout(0);
					rset = stmt.executeQuery(query);
					ResultSetMetaData rsmd = rset.getMetaData();
					int numColumns = rsmd.getColumnCount();
					Map<String, String> oneRow = null;
					// Drops rows an earlier failed attempt may have added, so a retry doesn't
					// return them twice.
					results.clear();
					while (rset.next()) {
						oneRow = new HashMap<String, String>();
						// JDBC column indexes start at 1, hence the bound numColumns + 1.
						for (int i = 1; i < numColumns + 1; i++) {
							columnName = rsmd.getColumnName(i);
							// Values are read by column name, and SQL NULL becomes an empty
							// string, so NULL and empty text look the same to callers.
							obj = rset.getObject(columnName);
							value = "";
							if (obj != null) {
								value = obj.toString();
							}
							oneRow.put(columnName, value);
						}
						results.add(oneRow);
					}
					petla = false;
				}
			} catch (SQLException e) {
				log.error("Blad w momencie wywolywania zapytania, próba nr: " + proba);
				log.error(e.getMessage(), e);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			} finally {
				try {
					if (stmt != null) {
						stmt.close();
					}
					if (rset != null) {
						rset.close();
					}
				} catch (SQLException e) {
					log.error("Blad w momencie zamykania Statement/ResultSet");
					log.error(e.getMessage(), e);
				}
			}
		}

		if (log.isTraceEnabled()) {
			long nStop = System.currentTimeMillis();
			log.trace("Query executed in : " + (nStop - nStart));
		}
		return results;
	}
}
