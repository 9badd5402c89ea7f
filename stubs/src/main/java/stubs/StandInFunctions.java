/*
 * Stand-in: what the stand-in database (H2) lacks of PostgreSQL's functions in PL/pgSQL, for
 * functions whose body is one RETURN of a boolean expression. On a connection from wrap,
 * CREATE OR REPLACE FUNCTION name() RETURNS boolean AS $BODY$ BEGIN RETURN expression; END; $BODY$
 * LANGUAGE 'plpgsql' keeps the expression in standin_functions and makes name() a function of the
 * database that evaluates it (pg_temp.name() in a schema pg_temp). Also the aliases date(timestamp)
 * and to_timestamp(seconds) of standin-schema.sql.
 */
package stubs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInFunctions {

	private static final Pattern FUNCTION = Pattern.compile("(?is)\\s*CREATE\\s+OR\\s+REPLACE\\s+FUNCTION\\s+((?:pg_temp\\.)?\\w+)\\s*\\(\\s*\\)"
			+ "\\s+RETURNS\\s+boolean\\s+AS\\s+\\$BODY\\$\\s*BEGIN\\s+RETURN\\s+(.*);\\s*END;\\s*\\$BODY\\$\\s*LANGUAGE\\s+'?plpgsql'?\\s*;?\\s*");

	private StandInFunctions() {
	}

	/** date(timestamp): the day. */
	public static java.sql.Date date(java.sql.Timestamp timestamp) {
		return timestamp == null ? null : new java.sql.Date(timestamp.getTime());
	}

	/** to_timestamp(seconds since 1970). */
	public static java.sql.Timestamp toTimestamp(double seconds) {
		return new java.sql.Timestamp(Math.round(seconds * 1000));
	}

	/** The connection, whose statements also create such functions. */
	public static Connection wrap(Connection connection) {
		return proxy(Connection.class, connection, (method, arguments) -> {
			Object result = call(method, connection, arguments);
			return result instanceof Statement && method.getName().equals("createStatement") ? statement((Statement) result) : result;
		});
	}

	/** The value of the function name() for the connection's database. */
	public static Boolean evaluate(Connection connection, String name) throws SQLException {
		try (PreparedStatement body = connection.prepareStatement("SELECT body FROM standin_functions WHERE name = ?")) {
			body.setString(1, name);
			ResultSet found = body.executeQuery();
			if (!found.next()) {
				throw new SQLException("No function " + name);
			}
			try (Statement statement = connection.createStatement(); ResultSet value = statement.executeQuery("SELECT " + found.getString(1))) {
				value.next();
				return (Boolean) value.getObject(1);
			}
		}
	}

	private static Statement statement(Statement statement) {
		return proxy(Statement.class, statement, (method, arguments) -> {
			Matcher function = arguments != null && arguments.length == 1 && arguments[0] instanceof String
					&& method.getName().startsWith("execute") ? FUNCTION.matcher((String) arguments[0]) : null;
			if (function == null || !function.matches()) {
				return call(method, statement, arguments);
			}
			String name = function.group(1).toLowerCase();
			try (PreparedStatement keep = statement.getConnection().prepareStatement("MERGE INTO standin_functions (name, body) KEY (name) VALUES (?, ?)")) {
				keep.setString(1, name);
				keep.setString(2, function.group(2));
				keep.executeUpdate();
			}
			if (name.startsWith("pg_temp.")) {
				statement.execute("CREATE SCHEMA IF NOT EXISTS pg_temp");
			}
			statement.execute("CREATE ALIAS IF NOT EXISTS " + name + " AS 'Boolean f(java.sql.Connection c) throws Exception { return (Boolean) "
					+ "Class.forName(\"stubs.StandInFunctions\", true, Thread.currentThread().getContextClassLoader())"
					+ ".getMethod(\"evaluate\", java.sql.Connection.class, String.class).invoke(null, c, \"" + name + "\"); }'");
			return method.getReturnType() == boolean.class ? (Object) false : (Object) 0;
		});
	}

	private interface Handler {
		Object handle(Method method, Object[] arguments) throws Throwable;
	}

	private static <T> T proxy(Class<T> type, T target, Handler handler) {
		return type.cast(Proxy.newProxyInstance(StandInFunctions.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, arguments) -> handler.handle(method, arguments)));
	}

	private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
		try {
			return method.invoke(target, arguments);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
