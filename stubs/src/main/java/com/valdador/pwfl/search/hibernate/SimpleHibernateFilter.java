/*
 * Stand-in for the platform's filter of one property of an entity: equal, like ('%'), ...
 */
package com.valdador.pwfl.search.hibernate;

import com.valdador.pwfl.search.FilterOperator;

import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class SimpleHibernateFilter implements HibernateFilter {

	private final String property;
	private final Object value;
	private final FilterOperator operator;

	public SimpleHibernateFilter(String property, Object value, FilterOperator operator) {
		this.property = property;
		this.value = value;
		this.operator = operator;
	}

	@Override
	public Criterion criterion(Set<String> joins) {
		if (property.contains(".")) {
			joins.add(property.substring(0, property.lastIndexOf('.')));
		}
		switch (operator) {
		case LIKE:
			return Restrictions.like(property, value);
		case NOTLIKE:
			return Restrictions.not(Restrictions.like(property, value));
		case NOTEQ:
			return Restrictions.ne(property, value);
		case LT:
			return Restrictions.lt(property, value);
		case GE:
			return Restrictions.ge(property, value);
		default:
			return Restrictions.eq(property, value);
		}
	}
}
