/*
 * Stand-in for the platform's group of filters, joined by AND (or OR).
 */
package com.valdador.pwfl.search.hibernate;

import com.valdador.pwfl.search.LogicOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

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
	public Criterion criterion(Set<String> joins) {
		if (filters.isEmpty()) {
			return null;
		}
		Junction junction = logicOperator == LogicOperator.OR ? Restrictions.disjunction() : Restrictions.conjunction();
		filters.forEach(filter -> junction.add(filter.criterion(joins)));
		return junction;
	}
}
