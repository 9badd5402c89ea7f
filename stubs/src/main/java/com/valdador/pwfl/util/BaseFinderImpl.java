/*
 * Stand-in for the platform's base of its finders and services: the entity type and its data
 * access object, which each one's setDao hands in and through which they look entities up.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.support.BaseDao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

public abstract class BaseFinderImpl<T, ID extends Serializable, D> {

	protected Class<? extends T> type;

	protected BaseDao<T, ID> dao;

	public abstract void setDao(D dao);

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
