/*
 * Stand-in for the platform's filter of an entity search: the property compared with the value
 * (equal unless another comparison is given).
 */
package com.valdador.pwfl.search.hibernate;

import com.valdador.pwfl.search.FilterOperator;

import java.util.Map;

public class SimpleHibernateFilter implements HibernateFilter {

	private final String property;
	private final Object value;
	private final FilterOperator operator;

	public SimpleHibernateFilter(String property, Object value) {
		this(property, value, FilterOperator.EQ);
	}

	public SimpleHibernateFilter(String property, Object value, FilterOperator operator) {
		this.property = property;
		this.value = value;
		this.operator = operator;
	}

	@Override
	public String toHql(Map<String, Object> parameters) {
		return property + " " + comparison(parameters);
	}

	/** The comparison with the value, which goes to the parameters under a new name. */
	protected String comparison(Map<String, Object> parameters) {
		String name = "p" + parameters.size();
		parameters.put(name, value);
		return operator.getSql() + " :" + name;
	}
}
