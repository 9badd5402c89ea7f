/*
 * Stand-in for the platform's finder of users (pm_users): a user holds a role himself
 * (pm_user_roles) or through a position (pm_position_roles), and is in a unit as its member
 * (pm_user_organizational_units) or through a position there. The joins named are fetched anyway.
 */
package com.valdador.pwfl.administration.user;

import com.valdador.pwfl.administration.user.exception.GroupNotFoundException;
import com.valdador.pwfl.util.ServiceFactory;

import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.administration.user.search.UserSorter;
import com.valdador.pwfl.search.hibernate.HibernateFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;

import stubs.Entities;
import stubs.StandInDatabase;

public class UserFinder {

	/** The user of that login, or null. */
	public User findByUserName(String userName, String... joins) {
		return ServiceFactory.getUserService().getUser(userName);
	}

	/** The user (only an active one when onlyActive), or null. */
	public User findByUserName(String userName, boolean onlyActive, String[] joins) {
		User user = findByUserName(userName);
		return user != null && (user.isActive() || !onlyActive) ? user : null;
	}

	/** The users holding the role (pm_roles id). */
	public List<User> findByRoleId(Long roleId) {
		return StandInDatabase.inSession(session -> session.createNativeQuery("SELECT * FROM pm_users WHERE user_name IN (SELECT user_name "
				+ "FROM pm_user_roles WHERE role_id = :role UNION SELECT p.user_name FROM pm_positions p JOIN pm_position_roles r "
				+ "ON r.position_id = p.id WHERE r.role_id = :role) ORDER BY user_name", User.class).setParameter("role", roleId).list());
	}

	public List<User> findByGroup(String groupName) throws GroupNotFoundException {
		if (Entities.first("from UserGroup where name = ?1", groupName) == null) {
			throw new GroupNotFoundException(groupName);
		}
		return Entities.list("select u from User u join u.groups g where g.name = ?1 order by u.userName", groupName);
	}

	/** The users in one of the units (by their symbols). */
	public List<User> findByOUs(List<String> unitSymbols) {
		return StandInDatabase.inSession(session -> session.createNativeQuery("SELECT * FROM pm_users WHERE user_name IN (SELECT m.user_name "
				+ "FROM pm_user_organizational_units m JOIN pm_organizational_units o ON o.id = m.ou_id WHERE o.symbol IN (:units) "
				+ "UNION SELECT p.user_name FROM pm_positions p JOIN pm_organizational_units o ON o.id = p.unit_id WHERE o.symbol IN (:units)) "
				+ "ORDER BY user_name", User.class).setParameterList("units", unitSymbols).list());
	}

	public List<User> findByOU(String unitSymbol) {
		return findByOUs(List.of(unitSymbol));
	}

	/** One page of the users the criteria find, each once when distinct. */
	@SuppressWarnings("unchecked")
	public List<User> findByCriteria(DetachedCriteria criteria, int firstResult, int maxResults, boolean distinct) {
		if (distinct) {
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		}
		return StandInDatabase.inSession(session -> criteria.getExecutableCriteria(session).setFirstResult(firstResult)
				.setMaxResults(maxResults).list());
	}

	public List<User> getAll() {
		return StandInDatabase.inSession(session -> session.createQuery("FROM User ORDER BY userName", User.class).list());
	}

	/** The users matching all the filters, sorted (by login unless the sorter says); a page from start of limit rows (0: all), with the count of all. */
	public CountedResult<User> findByFilters(List<HibernateFilter> filters, UserSorter sorter, int start, int limit) {
		Map<String, Object> parameters = new HashMap<>();
		String where = filters.isEmpty() ? "" : " WHERE " + filters.stream().map(f -> f.toHql(parameters)).collect(Collectors.joining(" AND "));
		String order = sorter == null || sorter.getProperty() == null ? "userName" : sorter.getProperty().getProperty() + " " + sorter.getDirection();
		return StandInDatabase.inSession(session -> {
			org.hibernate.query.Query<User> query = session.createQuery("FROM User" + where + " ORDER BY " + order, User.class);
			parameters.forEach(query::setParameter);
			return CountedResult.page(query.list(), start, limit);
		});
	}

	/** All users, with the associations named (the stand-in's users hold theirs). */
	public List<User> getAll(String[] joins) {
		return getAll();
	}
}
