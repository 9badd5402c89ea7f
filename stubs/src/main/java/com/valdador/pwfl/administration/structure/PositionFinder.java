/*
 * Stand-in for the platform's position finder, on pm_positions. Available positions are those no
 * user holds. Filters and sorters name the position's properties, or those of its
 * higherPosition, organizationalUnit and roles.
 */
package com.valdador.pwfl.administration.structure;

import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.Pagination;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.search.hibernate.GroupHibernateFilter;
import com.valdador.pwfl.search.hibernate.HibernateFilter;
import com.valdador.pwfl.search.hibernate.SimpleHibernateFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.DetachedCriteria;

import stubs.Entities;
import stubs.StandInDatabase;

public class PositionFinder {

	/** A property of the position itself, as filters and sorters name it (in the query it is the position's, pos). */
	private static final String OWN_PROPERTY = "(?<![.:\\w])(name|symbol)(?![.\\w])";

	/** The user's positions, each with its user and the chain of higher positions; the joins are fetch hints, all kept here. */
	public List<Position> findByUserName(String userName, String... joins) {
		return Entities.list("from Position where user.userName = ?1 order by id", userName);
	}

	public List<Position> findByCriteria(DetachedCriteria criteria) {
		return Entities.list(criteria);
	}

	/** The position, or null. */
	public Position findBySymbol(String symbol, String... joins) {
		return Entities.first("from Position where symbol = ?1", symbol);
	}

	public List<Position> findAvailablePositions() {
		return Entities.list("from Position where user is null order by id");
	}

	public long countAll() {
		return Entities.<Long>first("select count(*) from Position");
	}

	/** The positions of the name, symbol, unit's symbol and user given (each when not null), a page from start of limit rows. */
	public CountedResult<Position> find(String name, String symbol, String unitSymbol, String userName, Integer start, Integer limit, Sorter sorter) {
		GroupHibernateFilter filters = new GroupHibernateFilter();
		String[] properties = { "name", "symbol", "organizationalUnit.symbol", "pos.user.userName" };
		String[] values = { name, symbol, unitSymbol, userName };
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				filters.addFilter(new SimpleHibernateFilter(properties[i], values[i]));
			}
		}
		return findByFilters(filters, Pagination.create(sorter, start == null ? 0 : start, limit == null ? 0 : limit));
	}

	/** The positions matching the filter, sorted (by id unless the sorter says), a page of them (a limit of 0: all) with the count of all. */
	public CountedResult<Position> findByFilters(HibernateFilter filter, Pagination pagination) {
		Map<String, Object> parameters = new HashMap<>();
		Sorter sorter = pagination.getSorter();
		String hql = ("select pos from Position pos left join pos.higherPosition higherPosition left join pos.organizationalUnit organizationalUnit"
				+ " left join pos.roles roles where " + filter.toHql(parameters) + " order by "
				+ (sorter == null ? "" : sorter.getProperty() + " " + sorter.getDirection() + ", ") + "pos.id").replaceAll(OWN_PROPERTY, "pos.$1");
		List<Position> all = new ArrayList<>(new LinkedHashSet<>(StandInDatabase.inSession(session -> {
			org.hibernate.query.Query<Position> query = session.createQuery(hql, Position.class);
			parameters.forEach(query::setParameter);
			return query.list();
		})));
		return CountedResult.page(all, pagination.getStart(), pagination.getLimit());
	}
}
