/*
 * Stand-in for the platform's native SQL finder: runs the query with its named parameters on the stand-in database and gives
 * each row as a map of the declared scalars, converted to their types (all columns when none is
 * declared). The platform's PostgreSQL driver sends a date and time untyped, so that the database
 * reads it as what it is compared with: a java.util.Date parameter goes as that type.
 */
package com.valdador.pwfl.search.sql;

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
		Map<String, Object> parameters = new HashMap<>(builder.getParameters());
		parameters.replaceAll((name, value) -> value != null && value.getClass() == Date.class ? untyped((Date) value) : value);
		return new NamedParameterJdbcTemplate(StandInDatabase.dataSource()).query(builder.getQuery(), parameters, (rs, i) -> {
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
		});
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
