/*
 * Stand-in for the platform plug-in's stored queries of data choosers (pm_querydatachooser).
 */
package com.talrarex.CUF.database.queryDataChooser;

import java.util.List;

import stubs.StandInDatabase;

public final class QueryDataChooserManager {

	private QueryDataChooserManager() {
	}

	public static List<QueryDataChooser> getQueryDataChooserForName(String name) {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_querydatachooser WHERE name = ?", (rs, i) -> {
			QueryDataChooser query = new QueryDataChooser();
			query.setQuery(rs.getString("query"));
			query.setCountQuery(rs.getString("count_query"));
			query.setParameters(rs.getString("parameters"));
			query.setExternalDB(rs.getString("externaldb"));
			query.setExternalDBConfName(rs.getString("externaldbconfname"));
			query.setFullClassName(rs.getString("fullclassname"));
			return query;
		}, name);
	}
}
