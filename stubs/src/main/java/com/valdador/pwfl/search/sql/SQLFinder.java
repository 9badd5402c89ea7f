/*
 * Stand-in for the platform's native SQL finder: runs the query with its named parameters on the stand-in database and gives
 * each row as a map of the declared scalars, converted to their types (all columns when none is
 * declared).
 */
package com.valdador.pwfl.search.sql;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.type.Type;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import stubs.StandInDatabase;

public class SQLFinder {

	public List<Map<String, Object>> find(SQLBuilder builder) {
		return new NamedParameterJdbcTemplate(StandInDatabase.dataSource()).query(builder.getQuery(), builder.getParameters(), (rs, i) -> {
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
		return value != null && target == String.class ? value.toString() : new SimpleTypeConverter().convertIfNecessary(value, target);
	}
}
