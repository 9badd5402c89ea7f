/*
 * Stand-in for the platform's data access object of one entity (stubs.StandInDao is the one on the
 * stand-in database). An interface, as the program's DAO interfaces extend it (EditableDao).
 */
package com.valdador.pwfl.support;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

public interface BaseDao<T, ID extends Serializable> {

	/** The entity of the id, or null. */
	T get(ID id);

	/** The first entity whose property has the value, or null. */
	T getByField(String property, Object value);

	List<T> findByCriteria(DetachedCriteria criteria);

	ID save(Object entity);

	void update(Object entity);

	void delete(Object entity);
}
