/*
 * Stand-in for the platform plug-in's query executor: runs queries on the stand-in database.
 */
package com.valdador.cuf.sql.query;

import com.valdador.cuf.sql.query.type.SqlTypes;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import stubs.StandInDatabase;

public class QueryExecutor {

	/** The rows, each a map of the declared columns read as their types. */
	public List<Map<String, Object>> list(SelectQuery query) {
		return StandInDatabase.jdbc().query(query.getQuery(), (rs, i) -> {
			Map<String, Object> row = new LinkedHashMap<>();
			for (Map.Entry<String, SqlTypes> scalar : query.getScalars().entrySet()) {
				row.put(scalar.getKey(), rs.getObject(scalar.getKey(), scalar.getValue().getJavaType()));
			}
			return row;
		});
	}

	/** Number of rows changed. */
	public int executeUpdate(DMLQuery query) {
		return new NamedParameterJdbcTemplate(StandInDatabase.dataSource()).update(query.getQuery(), query.getParameters());
	}
}
