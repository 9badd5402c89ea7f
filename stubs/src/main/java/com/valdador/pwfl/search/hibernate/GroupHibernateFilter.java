/*
 * Stand-in for the platform's group of entity search filters, joined by AND (unless set to OR);
 * an empty group matches everything.
 */
package com.valdador.pwfl.search.hibernate;

import com.valdador.pwfl.search.LogicOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GroupHibernateFilter implements HibernateFilter {

	private final List<HibernateFilter> filters = new ArrayList<>();
	private LogicOperator logicOperator = LogicOperator.AND;

	public void setLogicOperator(LogicOperator logicOperator) {
		this.logicOperator = logicOperator;
	}

	public void addFilter(HibernateFilter filter) {
		filters.add(filter);
	}

	@Override
	public String toHql(Map<String, Object> parameters) {
		return filters.isEmpty() ? "1 = 1"
				: filters.stream().map(filter -> "(" + filter.toHql(parameters) + ")").collect(Collectors.joining(" " + logicOperator + " "));
	}
}
