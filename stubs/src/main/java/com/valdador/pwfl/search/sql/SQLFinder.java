/*
 * Stand-in for the platform's native SQL finder: runs the built query on the stand-in database and
 * gives each row as a map of the declared scalars, converted to their types (all columns when none
 * is declared).
 */
package com.valdador.pwfl.search.sql;

import com.valdador.pwfl.search.CountedResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.type.Type;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import stubs.StandInDatabase;

public class SQLFinder {

	public List<Map<String, Object>> find(SQLBuilder builder) {
		String sql = builder.getQuery();
		return jdbc().query(sql, builder.getParameters(), (rs, i) -> row(rs, builder));
	}

	/** One page (a limit of 0: all rows from start) and the count of all rows. */
	public CountedResult<Map<String, Object>> find(SQLBuilder builder, Integer start, Integer limit) {
		String sql = builder.getQuery();
		Long total = jdbc().queryForObject("SELECT COUNT(*) FROM (" + sql + ") counted", builder.getParameters(), Long.class);
		String page = sql + (limit != null && limit > 0 ? " LIMIT " + limit : "") + " OFFSET " + (start == null ? 0 : start);
		return new CountedResult<>(total, jdbc().query(page, builder.getParameters(), (rs, i) -> row(rs, builder)));
	}

	private static NamedParameterJdbcTemplate jdbc() {
		return new NamedParameterJdbcTemplate(StandInDatabase.dataSource());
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

	private static Object convert(Object value, Class<?> target) {
		return value != null && target == String.class ? value.toString() : new SimpleTypeConverter().convertIfNecessary(value, target);
	}
}
