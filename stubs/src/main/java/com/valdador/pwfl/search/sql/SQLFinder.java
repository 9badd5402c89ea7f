/*
 * Stand-in for the platform's native SQL finder: runs the query with its named parameters on the stand-in database and gives
 * each row as a map of the declared scalars, converted to their types (all columns when none is
 * declared). The platform's PostgreSQL driver sends a date and time untyped, so that the database
 * reads it as what it is compared with: a java.util.Date parameter goes as that type.
 */
package com.valdador.pwfl.search.sql;

import com.valdador.pwfl.search.CountedResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.type.Type;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.jdbc.core.SqlTypeValue;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import stubs.StandInDatabase;

public class SQLFinder {

	public List<Map<String, Object>> find(SQLBuilder builder) {
		return jdbc().query(builder.getQuery(), parameters(builder), (rs, i) -> row(rs, builder));
	}

	/** One page (a limit of 0: all rows from start) and the count of all rows. */
	public CountedResult<Map<String, Object>> find(SQLBuilder builder, Integer start, Integer limit) {
		String sql = builder.getQuery();
		Long total = jdbc().queryForObject("SELECT COUNT(*) FROM (" + sql + ") counted", parameters(builder), Long.class);
		String page = sql + (limit != null && limit > 0 ? " LIMIT " + limit : "") + " OFFSET " + (start == null ? 0 : start);
		return new CountedResult<>(total, jdbc().query(page, parameters(builder), (rs, i) -> row(rs, builder)));
	}

	private static NamedParameterJdbcTemplate jdbc() {
		return new NamedParameterJdbcTemplate(StandInDatabase.dataSource());
	}

	private static Map<String, Object> parameters(SQLBuilder builder) {
		Map<String, Object> parameters = new HashMap<>(builder.getParameters());
		parameters.replaceAll((name, value) -> value != null && value.getClass() == Date.class ? untyped((Date) value) : value);
		return parameters;
	}

	private static Map<String, Object> row(ResultSet rs, SQLBuilder builder) throws SQLException {
		Map<String, Object> row = new LinkedHashMap<>();
		if (builder.getScalars().isEmpty()) {
			for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
				row.put(rs.getMetaData().getColumnLabel(c), rs.getObject(c));
			}
		}
		for (Map.Entry<String, Type> scalar : builder.getScalars().entrySet()) {
			row.put(scalar.getKey(), convert(rs.getObject(scalar.getKey()), scalar.getValue().getReturnedClass()));
		}
		return row;
	}

	private static SqlTypeValue untyped(Date date) {
		return (statement, index, sqlType, typeName) -> {
			if ("DATE".equals(statement.getParameterMetaData().getParameterTypeName(index))) {
				statement.setDate(index, new java.sql.Date(date.getTime()));
			} else {
				statement.setTimestamp(index, new Timestamp(date.getTime()));
			}
		};
	}

	private static Object convert(Object value, Class<?> target) {
		return value != null && target == String.class ? value.toString() : new SimpleTypeConverter().convertIfNecessary(value, target);
	}
}
