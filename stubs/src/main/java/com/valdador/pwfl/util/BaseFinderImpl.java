/*
 * Stand-in for the platform's base of its finders and services: the entity type and its data
 * access object, through which they look entities up.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.support.BaseDao;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class BaseFinderImpl<T, ID, D> {

	protected Class<? extends T> type;

	protected BaseDao dao;

	public T get(ID id) {
		return (T) dao.get((java.io.Serializable) id);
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
