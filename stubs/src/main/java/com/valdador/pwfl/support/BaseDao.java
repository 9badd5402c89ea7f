/*
 * Stand-in for the platform's data access object of one entity, on the stand-in database.
 */
package com.valdador.pwfl.support;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

import stubs.Entities;
import stubs.StandInDatabase;

public class BaseDao<T, ID extends Serializable> {

	private final Class<T> type;

	public BaseDao(Class<T> type) {
		this.type = type;
	}

	public T get(ID id) {
		return StandInDatabase.inSession(session -> session.get(type, id));
	}

	public List<T> findByCriteria(DetachedCriteria criteria) {
		return Entities.list(criteria);
	}

	public Serializable save(Object entity) {
		return StandInDatabase.inSession(session -> session.save(entity));
	}

	public void update(Object entity) {
		StandInDatabase.inSession(session -> {
			session.update(entity);
			return null;
		});
	}

	public void delete(Object entity) {
		StandInDatabase.inSession(session -> {
			session.delete(entity);
			return null;
		});
	}
}
