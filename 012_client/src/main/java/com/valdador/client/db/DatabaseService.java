package com.valdador.client.db;

import com.valdador.client.params.Parameters;
import com.valdador.client.sql.MssqlQueriesFactory;
import com.valdador.client.sql.OracleQueriesFactory;
import com.valdador.client.sql.PostgresQueriesFactory;
import com.valdador.client.sql.SqlQueriesFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.jdbc.Work;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates or recreates table in database and inserts sheet's data in database
 *
 */
public class DatabaseService {
	private static final Logger log = LoggerFactory.getLogger(DatabaseService.class);
	private SessionFactory sessionFactory;
	private SqlQueriesFactory sqlQueriesFactory;
	private org.apache.log4j.Logger taskLog;
	private String databaseType;
	/**
	 * Set only by getSqlQueriesFactory; Oracle reports names upper-cased, which tableExists and
	 * doesRowExistInDb account for.
	 */
	private boolean isOracle = false;
	/**
	 * Counters accumulate over the object's lifetime and are reported after each
	 * handleSheetDataInsertion run.
	 */
	private int insertedRowsCounter = 0;
	private int updatedRowsCounter = 0;

	public DatabaseService(SessionFactory sessionFactory, org.apache.log4j.Logger taskLog) {
		this.sessionFactory = sessionFactory;
		this.taskLog = taskLog;

		// Must run first: databaseType is read by getSqlQueriesFactory on the next line, and an
		// unsupported product fails construction.
		getDatabaseType();
		sqlQueriesFactory = getSqlQueriesFactory(databaseType);
	}

	private void getDatabaseType() {
		Session session = sessionFactory.openSession();
		try {
			session.doWork(new Work() {
				@Override
				public void execute(Connection connection) throws SQLException {
					databaseType = connection.getMetaData().getDatabaseProductName();
				}
			});
		} finally {
			session.close();
		}
	}

	/**
	 * 
	 * @param databaseType
	 *            - name of the database product
	 * @return object containing SQL queries suited for(tied to) used database
	 */
	private SqlQueriesFactory getSqlQueriesFactory(String databaseType) {
		// Matches the exact JDBC product name; anything else throws IllegalArgumentException.
		switch (databaseType) {
		case "Microsoft SQL Server":
			return new MssqlQueriesFactory();
		case "Oracle":
			isOracle = true;
			return new OracleQueriesFactory();
		case "PostgreSQL":
			return new PostgresQueriesFactory();
		default:
			throw new IllegalArgumentException("Unsupported database type!");
		}
	}

	/**
	 * Inserts table and rows or updates existing data in table
	 * 
	 * @param sheetData
	 *            - data from the sheet
	 * @param parameters
	 *            - object which contains all task parameters
	 * @return - this method should be used in {@link Session#doWork(Work work)}
	 */
	public Work handleSheetDataInsertion(List<Map<String, String>> sheetData, Parameters parameters) {
		return new Work() {

			@Override
			public void execute(Connection connection) throws SQLException {
				String tableName = parameters.getTableName();

				// Four paths: a new table is created and filled; an existing table without sheet
				// PK is dropped and rebuilt; with a PK, an empty table is filled and a non-empty
				// one is merged row by row.
				if (!(tableExists(connection, tableName))) {
					createTable(connection, parameters);
					insertSheetDataToDb(connection, sheetData, parameters);
				} else {
					taskLog.info("Table " + tableName + " already exists.");
					if (parameters.getSheetPk() == null) {
						// if primary key of a sheet is not given, just recreate
						// the table and insert data
						recreateTable(connection, parameters);
						insertSheetDataToDb(connection, sheetData, parameters);
					} else {
						List<Map<String, String>> dbData = getDataFromDb(connection, tableName);
						if (dbData != null) {
							// if dbData list is empty, that means that no data
							// was found in Db -> insert data to DB
							if (dbData.isEmpty()) {
								insertSheetDataToDb(connection, sheetData, parameters);
							} else {
								updateSheetDataInDb(connection, sheetData, parameters, dbData);
							}
						} else {
							taskLog.error("Couldn't connect to database!");
						}
					}
				}

				logRowsCounters();
			}
		};
	}

	/**
	 * Checks if table exists in database
	 * 
	 * @param connection
	 *            - used to execute sql statement
	 * @param tableName
	 *            - name of table
	 * @return true - if table exists; false - if table doesn't exist
	 * @throws SQLException
	 */
	private boolean tableExists(Connection connection, String tableName) throws SQLException {
		if (isOracle) {
			// Oracle stores unquoted identifiers in upper case, so the lookup must match that
			// form.
			tableName = tableName.toUpperCase();
		}

		try (ResultSet rs = connection.getMetaData().getTables(null, null, tableName, null)) {
			// getTables treats the name as a LIKE pattern, where '_' and '%' are wildcards, so only an
			// exact TABLE_NAME match counts.
			while (rs.next()) {
				if (tableName.equals(rs.getString(3))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Creates new table in database
	 * 
	 * @param connection
	 *            - connection to database
	 * @param parameters
	 *            - object which contains all task parameters
	 * @throws SQLException
	 */
	void createTable(Connection connection, Parameters parameters) throws SQLException {
		/*
		 * setAutoCommit(false) and commit() keep the changes uncommitted until
		 * all statements have succeeded
		 */
		String pkColumnName;
		try (Statement stmt = connection.createStatement()) {
			// Maps the sheet PK id to its database column by position, e.g. ids {A, B}, names {id,
			// name}, PK B gives name. A PK outside the ids makes indexOf return -1 and the lookup
			// throw.
			pkColumnName = (parameters.getSheetPk() != null)
					? parameters.getColumnsNamesInDb()[Arrays.asList(parameters.getColumnsIds())
							.indexOf(parameters.getSheetPk())]
					: null;
			String query = sqlQueriesFactory.getCreateTableQuery(parameters.getTableName(),
					parameters.getColumnsNamesInDb(), parameters.getColumnsTypes(), pkColumnName);
			log.debug("Create table query: " + query);

			connection.setAutoCommit(false);

			stmt.executeUpdate(query);
			if (isOracle) {
				OracleQueriesFactory oracleQueryFactory = (OracleQueriesFactory) sqlQueriesFactory;
				try {
					// A sequence left from an earlier table of this name is dropped first; any
					// failure, such as none existing, is only logged at debug level.
					stmt.executeUpdate(oracleQueryFactory.getDropSequenceQuery(parameters.getTableName()));
				} catch (SQLException ex) {
					log.debug(ExceptionUtils.getStackTrace(ex));
				}

				String createSquenceQuery = oracleQueryFactory.getCreateSequenceQuery(parameters.getTableName());
				String createTriggerQuery = oracleQueryFactory.getTriggerQuery(parameters.getTableName());
				log.debug("Create Oracle sequence query: " + createSquenceQuery);
				log.debug("Create Oracle trigger query: " + createTriggerQuery);
				stmt.executeUpdate(createSquenceQuery);
				stmt.executeUpdate(createTriggerQuery);
			}

			connection.commit();
			connection.setAutoCommit(true);
		}
		taskLog.info("Table " + parameters.getTableName() + " created.");
	}

	/**
	 * Deletes and recreates table in database
	 * 
	 * @param connection
	 *            - connection to database
	 * @param parameters
	 *            - object which contains all task parameters
	 * @throws SQLException
	 */
	private void recreateTable(Connection connection, Parameters parameters) throws SQLException {
		connection.setAutoCommit(false);

		try (Statement stmt = connection.createStatement()) {
			String dropQuery = sqlQueriesFactory.getDropQuery(parameters.getTableName());
			// Only reached when no sheet PK is set, so the create query gets a null PK.
			String createQuery = sqlQueriesFactory.getCreateTableQuery(parameters.getTableName(),
					parameters.getColumnsNamesInDb(), parameters.getColumnsTypes(), parameters.getSheetPk());
			log.debug("Drop query: " + dropQuery);
			log.debug("Create query: " + createQuery);
			// Drop runs before create, and the Oracle sequence is dropped before being recreated,
			// so the create statements don't meet leftover objects with the same names.
			stmt.executeUpdate(dropQuery);
			if (isOracle) {
				OracleQueriesFactory oracleQueryFactory = (OracleQueriesFactory) sqlQueriesFactory;
				try {
					stmt.executeUpdate(oracleQueryFactory.getDropSequenceQuery(parameters.getTableName()));
				} catch (SQLException ex) {
					log.debug(ExceptionUtils.getStackTrace(ex));
				}
			}
			stmt.executeUpdate(createQuery);
			if (isOracle) {
				OracleQueriesFactory oracleQueryFactory = (OracleQueriesFactory) sqlQueriesFactory;
				String createSquenceQuery = oracleQueryFactory.getCreateSequenceQuery(parameters.getTableName());
				String createTriggerQuery = oracleQueryFactory.getTriggerQuery(parameters.getTableName());
				log.debug("Create Oracle sequence query: " + createSquenceQuery);
				log.debug("Create Oracle trigger query: " + createTriggerQuery);
				stmt.executeUpdate(createSquenceQuery);
				stmt.executeUpdate(createTriggerQuery);
			}
		}

		connection.commit();
		connection.setAutoCommit(true);
	}

	/**
	 * Gets data from database
	 * 
	 * @param connection
	 *            - connection to database
	 * @param tableName
	 *            - name of database table
	 * @return {@link ArrayList} of {@link HashMap} objects which have column
	 *         name as a key and cell value as a value
	 * @throws SQLException
	 */
	private List<Map<String, String>> getDataFromDb(Connection connection, String tableName) throws SQLException {
		List<Map<String, String>> dataRows = null;
		try (Statement stmt = connection.createStatement()) {
			// Loads the whole table into memory; each sheet row is then searched against it
			// linearly.
			ResultSet rs = stmt.executeQuery(sqlQueriesFactory.getSelectQuery(tableName));
			dataRows = resultSetToList(rs);
		}
		return dataRows;
	}

	/**
	 * Converts {@link ResultSet} to {@link ArrayList} of {@link HashMap}
	 * objects which have column name as a key and cell value as a value
	 * 
	 * @param rs
	 *            - result set
	 * @return {@link ArrayList} of {@link HashMap} objects which have column
	 *         name as a key and cell value as a value
	 * @throws SQLException
	 */
	private List<Map<String, String>> resultSetToList(ResultSet rs) throws SQLException {
		ResultSetMetaData metaData = rs.getMetaData();
		int columns = metaData.getColumnCount();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		while (rs.next()) {
			Map<String, String> row = new HashMap<String, String>(columns);
			for (int i = 1; i <= columns; ++i) {
				// SQL NULL becomes an empty string, so rows never hold null values. Keys are
				// column names as the driver reports them, upper case on Oracle.
				row.put(metaData.getColumnName(i), rs.getObject(i) != null ? rs.getObject(i).toString() : "");
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * 
	 * @param connection
	 *            - connection to database
	 * @param sheetData
	 *            - sheet data to be inserted in database
	 * @param parameters
	 *            - object which contains all task parameters
	 */
	private void insertSheetDataToDb(Connection connection, List<Map<String, String>> sheetData, Parameters parameters) {
		// Starts at 1 and is raised before use, so the first data row is reported as row 2.
		int rowCounter = 1;
		for (Map<String, String> sheetRow : sheetData) {
			rowCounter++;
			insertRow(connection, parameters, sheetRow, rowCounter);
		}
	}

	/**
	 * Updates and/or inserts rows into database
	 * 
	 * @param connection
	 *            - connection to database
	 * @param sheetData
	 *            - data from the sheet
	 * @param parameters
	 *            - object which contains all task parameters
	 * @param dbData
	 *            - whole table data from database
	 */
	private void updateSheetDataInDb(Connection connection, List<Map<String, String>> sheetData, Parameters parameters,
			List<Map<String, String>> dbData) {
		int rowCounter = 1;
		for (Map<String, String> sheetRow : sheetData) {
			rowCounter++;
			String pkValue = sheetRow.get(parameters.getSheetPk());
			// A row whose PK value matches an existing row is updated; all others are inserted.
			if (doesRowExistInDb(dbData, parameters, pkValue)) {
				updateRow(connection, parameters, sheetRow, rowCounter);
			} else {
				insertRow(connection, parameters, sheetRow, rowCounter);
			}
		}
	}

	/**
	 * Checks if row with specific pk exists in whole table from database
	 * 
	 * @param dbData
	 *            - whole table from database, as a List of Map objects
	 * @param parameters
	 *            - object which contains all task parameters
	 * @param pkValue
	 *            - value of primary key column
	 * @return true - if row is found in database, false - if row is not found
	 *         in database
	 */
	private boolean doesRowExistInDb(List<Map<String, String>> dbData, Parameters parameters, String pkValue) {
		for (Map<String, String> dbRow : dbData) {
			// The key is the PK's database column name, upper-cased on Oracle to match what
			// resultSetToList stored. Matching is exact string equality against the value's
			// toString.
			String pkValueInDb = dbRow.get((isOracle)
					? parameters.getColumnsNamesInDb()[Arrays.asList(parameters.getColumnsIds())
							.indexOf(parameters.getSheetPk())].toUpperCase()
					: parameters.getColumnsNamesInDb()[Arrays.asList(parameters.getColumnsIds())
							.indexOf(parameters.getSheetPk())]);
			if (pkValue != null && pkValue.equals(pkValueInDb)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Updates single row in Db
	 * 
	 * @param connection
	 *            - connection to database
	 * @param parameters
	 *            - object which contains all task parameters
	 * @param sheetRow
	 *            - row form the sheet, as a Map object
	 * @param rowCounter
	 *            - number of the row from the sheet
	 */
	private void updateRow(Connection connection, Parameters parameters, Map<String, String> sheetRow,
			int rowCounter) {
		String query = sqlQueriesFactory.getUpdateQuery(parameters.getTableName(), parameters.getColumnsIds(),
				parameters.getColumnsNamesInDb(), parameters.getSheetPk(), sheetRow);
		log.debug("Update query: " + query);
		log.debug("Parameters: " + sheetRow.values());

		try (PreparedStatement stmt = connection.prepareStatement(query)) {
			// Fills SET placeholders 1..n in column order; the PK in the WHERE clause then takes
			// n+1, e.g. 3 columns put the PK at index 4.
			setStatementParameters(stmt, parameters, sheetRow);
			/*
			 * Set value of sheet PK in 'WHERE' clause also
			 */
			String value = sheetRow.get(parameters.getSheetPk());
			// plus one, because query parameters counter starts from 1
			int paramIndex = parameters.getColumnsIds().length + 1;
			int pkIndex = Arrays.asList(parameters.getColumnsIds()).indexOf(parameters.getSheetPk());
			// The PK is bound with its column's type; an unlisted type throws a RuntimeException
			// that the catch below does not handle, ending the whole run.
			switch (parameters.getColumnsTypes()[pkIndex]) {
			case "date":
				Date date = DateUtils.parseDate(value, new String[] { "yyyy-MM-dd", "dd/MM/yyyy" });
				java.sql.Date sqlDate = new java.sql.Date(date.getTime());
				stmt.setObject(paramIndex, sqlDate, Types.DATE);
				break;
			case "double":
				stmt.setObject(paramIndex, value, Types.DOUBLE);
				break;
			case "float":
				stmt.setObject(paramIndex, value, Types.FLOAT);
				break;
			case "integer":
				stmt.setObject(paramIndex, value, Types.INTEGER);
				break;
			case "string":
				stmt.setObject(paramIndex, value, Types.VARCHAR);
				break;
			case "timestamp":
				date = DateUtils.parseDate(value, new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" });
				Timestamp timestamp = new Timestamp(date.getTime());
				stmt.setObject(paramIndex, timestamp, Types.TIMESTAMP);
				break;
			default:
				throw new RuntimeException("Inappropriate sheet PK type!");
			}

			stmt.executeUpdate();
			updatedRowsCounter++;

		} catch (SQLException | ParseException ex) {
			// SQL and parse errors only skip this row and are logged; updatedRowsCounter is not
			// raised.
			taskLog.error("There was an error in " + rowCounter + ". row. Check system logs!");
			log.error(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Inserts single row into Db
	 * 
	 * @param connection
	 *            - connection to database
	 * @param parameters
	 *            - object which contains all task parameters
	 * @param sheetRow
	 *            - row from the sheet, as a Map object
	 * @param rowCounter
	 *            - number of the row from the sheet
	 */
	private void insertRow(Connection connection, Parameters parameters, Map<String, String> sheetRow, int rowCounter) {
		String query = sqlQueriesFactory.getInsertQuery(parameters.getTableName(), parameters.getColumnsIds(),
				parameters.getColumnsNamesInDb(), sheetRow);
		log.debug("Insert query: " + query);
		log.debug("Parameters: " + sheetRow.values());

		try (PreparedStatement stmt = connection.prepareStatement(query)) {
			setStatementParameters(stmt, parameters, sheetRow);
			stmt.executeUpdate();
			insertedRowsCounter++;

		} catch (SQLException | ParseException ex) {
			// Failures skip just this row; the counter counts only successful inserts.
			taskLog.error("There was an error in " + rowCounter + ". row. Check system logs!");
			log.error(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Sets parameters of {@link PreparedStatement}
	 * 
	 * @param stmt
	 *            - object representing SQL statement
	 * @param parameters
	 *            - object which contains all task parameters
	 * @param sheetRow
	 *            - row from the shee, stored as {@link Map} object
	 * @throws ParseException
	 * @throws SQLException
	 */
	private void setStatementParameters(PreparedStatement stmt, Parameters parameters, Map<String, String> sheetRow)
			throws ParseException, SQLException {
		// Index i is 1-based for JDBC and i - 1 indexes the parameter arrays, which must be the
		// same length.
		for (int i = 1; i <= parameters.getColumnsTypes().length; i++) {
			String value = sheetRow.get((parameters.getColumnsIds())[i - 1]);
			if (value != null) {
				// An empty cell is bound as SQL NULL.
				value = value.isEmpty() ? null : value;
			}

			switch (parameters.getColumnsTypes()[i - 1]) {
			case "date":
				if (value == null) {
					stmt.setNull(i, Types.DATE);
					break;
				}

				Date date = DateUtils.parseDate(value,
						new String[] { "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy" });
				java.sql.Date sqlDate = new java.sql.Date(date.getTime());
				stmt.setObject(i, sqlDate, Types.DATE);
				break;
			case "double":
				// Numeric values are passed as strings; the driver converts them to the target
				// type.
				stmt.setObject(i, value, Types.DOUBLE);
				break;
			case "float":
				stmt.setObject(i, value, Types.FLOAT);
				break;
			case "integer":
				stmt.setObject(i, value, Types.INTEGER);
				break;
			case "string":
				stmt.setObject(i, value, Types.VARCHAR);
				break;
			case "timestamp":
				if (value == null) {
					stmt.setNull(i, Types.TIMESTAMP);
					break;
				}

				date = DateUtils.parseDate(value, new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" });
				Timestamp timestamp = new Timestamp(date.getTime());
				stmt.setObject(i, timestamp, Types.TIMESTAMP);
				break;
			default:
				// Unknown types throw a RuntimeException that insertRow and updateRow do not
				// catch.
				throw new RuntimeException("Inappropriate column type: " + parameters.getColumnsTypes()[i - 1]);
			}
		}
	}

	/**
	 * Logs number of inserted or updated rows
	 */
	private void logRowsCounters() {
		// Zero counts are not logged.
		if (updatedRowsCounter > 0) {
			taskLog.info("Number of updated rows: " + updatedRowsCounter);
		}
		if (insertedRowsCounter > 0) {
			taskLog.info("Number of inserted rows: " + insertedRowsCounter);
		}
	}
}
