/*
 * Stand-in for the platform's native SQL finder: runs the query on the stand-in database and gives
 * each row as a map of the declared scalars, converted to their types (all columns when none is
 * declared).
 */
package com.valdador.pwfl.search.sql;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.type.Type;

import stubs.StandInDatabase;

public class SQLFinder {

	public List<Map<String, Object>> find(SQLBuilder builder) {
		return StandInDatabase.jdbc().query(builder.getQuery(), (rs, i) -> {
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

	private static Object convert(Object value, Class<?> target) {
		if (value == null || target.isInstance(value)) {
			return value;
		}
		if (target == String.class) {
			return value.toString();
		}
		if (value instanceof Number) {
			Number number = (Number) value;
			if (target == Long.class) {
				return number.longValue();
			}
			if (target == Integer.class) {
				return number.intValue();
			}
			if (target == Double.class) {
				return number.doubleValue();
			}
			if (target == BigDecimal.class) {
				return new BigDecimal(number.toString());
			}
		}
		return value;
	}
}
