/*
 * Stand-in for the platform's search filter of entities, as a Hibernate criterion; a filter on a
 * property of an association ("higherPosition.name") joins it. The results of the criteria, a page
 * of them, are counted (stubs: the platform's finders give CountedResult).
 */
package com.valdador.pwfl.search.hibernate;

import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.Pagination;
import com.valdador.pwfl.search.SortDirection;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.sql.JoinType;

import stubs.Entities;

public interface HibernateFilter {

	/** The criterion, or null for none; the associations it goes through are added to joins. */
	Criterion criterion(Set<String> joins);

	/** The page of the entities that the filters (all of them) select, with their count. */
	static <T> CountedResult<T> find(Class<T> type, List<? extends HibernateFilter> filters, Pagination pagination) {
		Set<String> joins = new LinkedHashSet<>();
		if (pagination.getSorter() != null && pagination.getSorter().getProperty().contains(".")) {
			joins.add(pagination.getSorter().getProperty().substring(0, pagination.getSorter().getProperty().lastIndexOf('.')));
		}
		DetachedCriteria page = DetachedCriteria.forClass(type);
		DetachedCriteria count = DetachedCriteria.forClass(type);
		for (HibernateFilter filter : filters) {
			Criterion criterion = filter.criterion(joins);
			if (criterion != null) {
				page.add(criterion);
				count.add(criterion);
			}
		}
		for (String join : joins) {
			page.createAlias(join, join, JoinType.LEFT_OUTER_JOIN);
			count.createAlias(join, join, JoinType.LEFT_OUTER_JOIN);
		}
		if (pagination.getSorter() != null) {
			String property = pagination.getSorter().getProperty();
			page.addOrder(pagination.getSorter().getDirection() == SortDirection.DESC ? Order.desc(property) : Order.asc(property));
		}
		page.setProjection(Projections.distinct(Projections.property("id")));
		List<Object> ids = Entities.list(page);
		int from = Math.min(pagination.getStart(), ids.size());
		int to = pagination.getLimit() > 0 ? Math.min(from + pagination.getLimit(), ids.size()) : ids.size();
		List<T> data = new java.util.ArrayList<>();
		for (Object id : ids.subList(from, to)) {
			data.add(stubs.StandInDatabase.inSession(session -> session.get(type, (java.io.Serializable) id)));
		}
		return new CountedResult<>(ids.size(), data);
	}
}
