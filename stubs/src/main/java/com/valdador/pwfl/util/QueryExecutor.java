/*
 * Stand-in for the platform's query executor on the Hibernate session of the running transaction.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.search.sql.SQLBuilder;

import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.query.NativeQuery;
import org.springframework.beans.factory.annotation.Autowired;

public class QueryExecutor {

	@Autowired
	private SessionFactory sessionFactory;

	/** The builder's query with its parameters and scalars. */
	public SQLQuery createSQLQuery(SQLBuilder builder) {
		return createSQLQuery(builder, null, null);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> List<T> list(SQLQuery query) {
		return query.list();
	}

	/** The builder's query with its parameters and scalars, from row start, limit rows (all when null). */
	@SuppressWarnings("rawtypes")
	public SQLQuery createSQLQuery(SQLBuilder builder, Integer start, Integer limit) {
		NativeQuery query = sessionFactory.getCurrentSession().createSQLQuery(builder.getQuery());
		bind(query, builder);
		builder.getScalars().forEach(query::addScalar);
		if (start != null) {
			query.setFirstResult(start);
		}
		if (limit != null) {
			query.setMaxResults(limit);
		}
		return query;
	}

	/** The number that the builder's count query gives. */
	public Long count(SQLBuilder builder) {
		NativeQuery<?> query = sessionFactory.getCurrentSession().createNativeQuery(builder.getCountQuery());
		bind(query, builder);
		return ((Number) query.uniqueResult()).longValue();
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findByCriteria(DetachedCriteria criteria) {
		return criteria.getExecutableCriteria(sessionFactory.getCurrentSession()).list();
	}

	private static void bind(NativeQuery<?> query, SQLBuilder builder) {
		builder.getParameters().forEach((name, value) -> {
			if (query.getParameterMetadata().getNamedParameterNames().contains(name)) {
				query.setParameter(name, value);
			}
		});
	}
}
