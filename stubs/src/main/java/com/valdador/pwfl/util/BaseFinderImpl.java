/*
 * Stand-in for the platform's base of its finders and services: lookups through the entity's data
 * access object.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.support.BaseDao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

public abstract class BaseFinderImpl<T, ID extends Serializable, DAO> {

	protected BaseDao<T, ID> dao;
	protected Class<? extends T> type;

	public T get(ID id) {
		return dao.get(id);
	}

	public List<T> findByCriteria(DetachedCriteria criteria) {
		return dao.findByCriteria(criteria);
	}

	/** The first found, or null. */
	public T findOne(DetachedCriteria criteria) {
		List<T> found = findByCriteria(criteria);
		return found.isEmpty() ? null : found.get(0);
	}
}
