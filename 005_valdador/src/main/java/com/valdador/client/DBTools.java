package com.valdador.client;

import com.talrarex.CUF.database.queryDataChooser.QueryDataChooser;
import com.talrarex.CUF.database.queryDataChooser.QueryDataChooserManager;
import com.talrarex.CUF.util.extension.InternalDataBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

/**
 * Queries stored by name in pm_querydatachooser, run on the platform's database or on an external
 * one, and the connections to external databases, set in the workflow engine's settings as
 * NAME.JdbcUrl, NAME.User and NAME.Password.
 */
public class DBTools {

	private static Logger log = Logger.getLogger(DBTools.class);

	/**
	 * Runs the stored query of this name. Its parameters ("name" or "name:type", comma separated,
	 * one a '?') take the criteria of that name, or else the name itself. Column names are lower
	 * case and SQL NULL is an empty string.
	 */
	public static List<Map<String, String>> GetDataFromDB(String queryName, Map<String, String> criteria) throws Exception {
		List<QueryDataChooser> queries = QueryDataChooserManager.getQueryDataChooserForName(queryName);
		if (queries.isEmpty()) {
			throw new Exception("W bazie danych (tabela pm_querydatachooser), nie ma zapytania o nazwie: " + queryName);
		}
		QueryDataChooser stored = queries.get(0);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try (Connection connection = "TRUE".equalsIgnoreCase(stored.getExternalDB())
				? GetExternalDBConnection(stored.getExternalDBConfName()) : InternalDataBase.connect();
				PreparedStatement statement = connection.prepareStatement(stored.getQuery())) {
			int count = statement.getParameterMetaData().getParameterCount();
			String[] parameters = StringUtils.isBlank(stored.getParameters()) ? new String[0] : stored.getParameters().split(",");
			for (int i = 0; i < count; i++) {
				String name = parameters[i].split(":")[0].trim();
				String value = criteria != null && criteria.containsKey(name) ? criteria.get(name) : name;
				statement.setObject(i + 1, value);
			}
			log.debug("Zapytanie " + queryName + ": " + stored.getQuery());
			try (ResultSet result = statement.executeQuery()) {
				ResultSetMetaData columns = result.getMetaData();
				while (result.next()) {
					Map<String, String> row = new HashMap<String, String>();
					for (int c = 1; c <= columns.getColumnCount(); c++) {
						row.put(columns.getColumnLabel(c).toLowerCase(), StringUtils.defaultString(result.getString(c)));
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** A new connection to the external database of this name. */
	public static Connection GetExternalDBConnection(String name) throws Exception {
		Properties settings = Shark.getInstance().getProperties();
		String url = settings.getProperty(name + ".JdbcUrl");
		if (StringUtils.isBlank(url)) {
			throw new Exception("Brak konfiguracji polaczenia z baza danych: " + name);
		}
		return DriverManager.getConnection(url, settings.getProperty(name + ".User"), settings.getProperty(name + ".Password"));
	}

	/** Runs the statement; the number of rows changed. */
	public static int executeUpdateQuery(Connection connection, String query) throws Exception {
		try (Statement statement = connection.createStatement()) {
			return statement.executeUpdate(query);
		}
	}
}
