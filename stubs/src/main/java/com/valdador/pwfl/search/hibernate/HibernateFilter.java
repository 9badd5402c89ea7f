/*
 * Stand-in for the platform's filter of an entity search: a condition on the entity's properties.
 */
package com.valdador.pwfl.search.hibernate;

import java.util.Map;

public interface HibernateFilter {

	/** The condition in HQL; its values go to parameters under new names. */
	String toHql(Map<String, Object> parameters);
}
