/*
 * Stand-in for the platform's filter of the user search: a property of the user compared with a value.
 */
package com.valdador.pwfl.administration.user.search;

import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.hibernate.SimpleHibernateFilter;

import java.util.Map;

public class SimpleHibernateUserFilter extends SimpleHibernateFilter {

	private final UserPropertyFilter property;

	public SimpleHibernateUserFilter(UserPropertyFilter property, Object value, FilterOperator operator) {
		super(null, value, operator);
		this.property = property;
	}

	@Override
	public String toHql(Map<String, Object> parameters) {
		return property.hql(comparison(parameters));
	}
}
