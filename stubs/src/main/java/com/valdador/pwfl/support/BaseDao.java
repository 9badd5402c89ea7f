/*
 * Stand-in for the platform's data access object of one entity, on the stand-in database: each call
 * runs in the Hibernate session of the running transaction, or in a session of its own.
 */
package com.valdador.pwfl.support;

import java.io.Serializable;
import java.util.List;
import java.util.function.Function;

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import stubs.StandInDatabase;

public class BaseDao<T, ID extends Serializable> {

	private final Class<T> type;

	public BaseDao(Class<T> type) {
		this.type = type;
	}

	/** The entity of the id, or null. */
	public T get(ID id) {
		return inSession(session -> session.get(type, id));
	}

	/** The first entity whose property has the value, or null. */
	public T getByField(String property, Object value) {
		List<T> found = findByCriteria(DetachedCriteria.forClass(type).add(Restrictions.eq(property, value)));
		return found.isEmpty() ? null : found.get(0);
	}

	@SuppressWarnings("unchecked")
	public List<T> findByCriteria(DetachedCriteria criteria) {
		return inSession(session -> criteria.getExecutableCriteria(session).list());
	}

	public Serializable save(Object entity) {
		return inSession(session -> session.save(entity));
	}

	public void update(Object entity) {
		inSession(session -> {
			session.update(entity);
			return null;
		});
	}

	public void delete(Object entity) {
		inSession(session -> {
			session.delete(entity);
			return null;
		});
	}

	private static <R> R inSession(Function<Session, R> work) {
		Object bound = TransactionSynchronizationManager.getResource(StandInDatabase.sessionFactory());
		return bound instanceof SessionHolder ? work.apply(((SessionHolder) bound).getSession()) : StandInDatabase.inSession(work);
	}
}
