/*
 * Stand-in for the platform's group of filters joined by one logic operator.
 */
package com.valdador.pwfl.search.sql;

import com.valdador.pwfl.search.LogicOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GroupSQLFilter implements SQLFilter {

	private final LogicOperator operator;
	private final List<SQLFilter> filters = new ArrayList<>();

	public GroupSQLFilter(LogicOperator operator) {
		this.operator = operator;
	}

	public void addFilter(SQLFilter... added) {
		filters.addAll(Arrays.asList(added));
	}

	@Override
	public String toSql(Map<String, Object> parameters) {
		List<String> conditions = new ArrayList<>();
		for (SQLFilter filter : filters) {
			conditions.add(filter.toSql(parameters));
		}
		return conditions.isEmpty() ? "1=1" : "(" + String.join(" " + operator + " ", conditions) + ")";
	}
}
