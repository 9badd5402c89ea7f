/*
 * Replacement of the ERP's Oracle database (an outside system) that 002's booking (BookInOracle)
 * reaches as java:comp/env/JASExternal: an H2 database in memory with the tables of
 * egeria-schema.sql, its names in lower case. Its connections take the booking's calls as written
 * ({ CALL ... } and { ? = call ... }, with parameters by place, :name or NAME => ?) and do their
 * work on those tables: EAP_GLOBALS.USTAW_FIRME sets the session's company (USTAW_KONSOLIDACJE has
 * nothing to consolidate in one company's data), EGERIA_API_DOKUMENT.DOKUMENT_WSTAW and
 * POZYCJA_WSTAW insert a document of that company and a position (a column a parameter, named as
 * it less "P_") and give back its id, NADAJ_NUMER gives the document the next number of its kind
 * (rdok_kod/n). Any other SQL runs on H2 as written (V_POJAZDY is a table there).
 */
package stubs;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.jdbc.datasource.DelegatingDataSource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

public final class EgeriaDatabase {

	private static final AtomicInteger COUNT = new AtomicInteger();
	private static final Pattern CALL = Pattern.compile("\\{\\s*(\\?\\s*=\\s*)?call\\s+[\\w.]*?(\\w+)\\s*\\((.*)\\)\\s*}",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern ARGUMENT = Pattern.compile("\\s*(?:(\\w+)\\s*=>\\s*\\?|:(\\w+)|\\?)\\s*");

	private EgeriaDatabase() {
	}

	/** Binds a new replacement database and gives it (for the container to bind). */
	public static synchronized DataSource start() {
		DataSource h2 = new DriverManagerDataSource("jdbc:h2:mem:egeria" + COUNT.incrementAndGet()
				+ ";MODE=Oracle;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:egeria-schema.sql'", "sa", "");
		DataSource dataSource = new DelegatingDataSource(h2) {
			@Override
			public Connection getConnection() throws SQLException {
				Connection connection = super.getConnection();
				Long[] company = { null };
				return (Connection) Proxy.newProxyInstance(EgeriaDatabase.class.getClassLoader(), new Class<?>[] { Connection.class },
						(proxy, method, arguments) -> {
							Matcher call = CALL.matcher(method.getName().equals("prepareCall") ? (String) arguments[0] : "");
							return call.matches() ? statement(connection, company, call) : StandInDatabase.call(connection, method, arguments);
						});
			}
		};
		Naming.bind("java:comp/env/JASExternal", dataSource);
		return dataSource;
	}

	/** The call: its arguments' values by their names (a parameter by place by its number), and its result at 1 when it has one. */
	private static CallableStatement statement(Connection connection, Long[] company, Matcher call) throws SQLException {
		int first = call.group(1) == null ? 1 : 2;
		List<String> names = new ArrayList<>();
		for (String argument : call.group(3).isBlank() ? new String[0] : call.group(3).split(",")) {
			Matcher name = ARGUMENT.matcher(argument);
			if (!name.matches()) {
				throw new SQLException("ORA-06550: argument " + argument);
			}
			names.add(name.group(1) != null ? name.group(1) : name.group(2) != null ? name.group(2) : String.valueOf(names.size() + first));
		}
		Map<Integer, Object> values = new HashMap<>();
		return (CallableStatement) Proxy.newProxyInstance(EgeriaDatabase.class.getClassLoader(), new Class<?>[] { CallableStatement.class },
				(proxy, method, arguments) -> {
					String name = method.getName();
					if (name.startsWith("set")) {
						int index = arguments[0] instanceof String ? names.indexOf((String) arguments[0]) + first : (Integer) arguments[0];
						values.put(index, name.equals("setNull") ? null : arguments[1]);
					} else if (name.startsWith("execute")) {
						Map<String, Object> given = new LinkedHashMap<>();
						names.forEach(n -> given.put(n.replaceFirst("(?i)^P_", ""), values.get(names.indexOf(n) + first)));
						values.put(1, run(new JdbcTemplate(new SingleConnectionDataSource(connection, true)), call.group(2).toUpperCase(), company, given));
						return name.equals("execute") ? false : 1;
					} else if (name.equals("getObject")) {
						return values.get(arguments[0]);
					} else if (name.equals("toString")) {
						return call.group();
					} else if (!name.equals("registerOutParameter") && !name.equals("close")) {
						throw new SQLException("Not taken by the replacement: " + name);
					}
					return null;
				});
	}

	private static Object run(JdbcTemplate jdbc, String procedure, Long[] company, Map<String, Object> given) throws SQLException {
		switch (procedure) {
		case "USTAW_FIRME":
			company[0] = ((Number) given.get("firma")).longValue();
			return null;
		case "USTAW_KONSOLIDACJE":
			return null;
		case "DOKUMENT_WSTAW":
			if (company[0] == null) {
				throw new SQLException("ORA-20001: Nie ustawiono firmy (EAP_GLOBALS.USTAW_FIRME)");
			}
			given.put("firma", company[0]);
			return insert(jdbc, "dokumenty", given).toString();
		case "POZYCJA_WSTAW":
			return insert(jdbc, "pozycje", given);
		case "NADAJ_NUMER":
			// the second argument (the booking gives 1) changes nothing here
			String kind = jdbc.queryForObject("SELECT dok_rdok_kod FROM dokumenty WHERE id = ?", String.class, given.get("2"));
			String number = kind + "/" + jdbc.queryForObject("SELECT COUNT(*) + 1 FROM dokumenty WHERE dok_rdok_kod = ? AND dok_numer_wlasny IS NOT NULL",
					Long.class, kind);
			jdbc.update("UPDATE dokumenty SET dok_numer_wlasny = ? WHERE id = ?", number, given.get("2"));
			return number;
		default:
			throw new SQLException("ORA-06550: " + procedure + " is not a procedure of the replacement");
		}
	}

	private static Number insert(JdbcTemplate jdbc, String table, Map<String, Object> columns) {
		return new SimpleJdbcInsert(jdbc).withTableName(table).usingColumns(columns.keySet().toArray(new String[0]))
				.usingGeneratedKeyColumns("id").executeAndReturnKey(columns);
	}
}
