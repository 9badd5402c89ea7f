/*
 * Stand-in for the platform's filter of an entity search: the property equals the value.
 */
package com.valdador.pwfl.search.hibernate;

import java.util.Map;

public class SimpleHibernateFilter implements HibernateFilter {

	private final String property;
	private final Object value;

	public SimpleHibernateFilter(String property, Object value) {
		this.property = property;
		this.value = value;
	}

	@Override
	public String toHql(Map<String, Object> parameters) {
		String name = "p" + parameters.size();
		parameters.put(name, value);
		return property + " = :" + name;
	}
}
