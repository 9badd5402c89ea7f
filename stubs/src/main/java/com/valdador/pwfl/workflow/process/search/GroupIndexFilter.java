/*
 * Stand-in for the platform's group of conditions on process indexes, joined by its logic operator.
 */
package com.valdador.pwfl.workflow.process.search;

import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.search.sql.GroupSQLFilter;
import com.valdador.pwfl.workflow.process.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupIndexFilter implements IndexFilter {

	private final LogicOperator operator;
	private final List<IndexFilter> filters = new ArrayList<>();

	public GroupIndexFilter() {
		this(LogicOperator.AND);
	}

	public GroupIndexFilter(LogicOperator operator) {
		this.operator = operator;
	}

	public void addFilter(IndexFilter filter) {
		filters.add(filter);
	}

	@Override
	public boolean matches(Process process) {
		return operator == LogicOperator.OR ? filters.stream().anyMatch(filter -> filter.matches(process))
				: filters.stream().allMatch(filter -> filter.matches(process));
	}

	@Override
	public String toSql(Map<String, Object> parameters) {
		GroupSQLFilter group = new GroupSQLFilter(operator);
		filters.forEach(group::addFilter);
		return group.toSql(parameters);
	}
}
