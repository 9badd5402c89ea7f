/*
 * Stand-in for the platform's group of conditions on process indexes.
 */
package com.valdador.pwfl.workflow.process.search;

import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.workflow.process.Process;

import java.util.ArrayList;
import java.util.List;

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
		return operator == LogicOperator.AND && filters.stream().allMatch(filter -> filter.matches(process));
	}
}
