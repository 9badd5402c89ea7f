/*
 * Stand-in for the platform's finder of users (pm_users, their roles in pm_user_roles).
 */
package com.valdador.pwfl.administration.user;

import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

import stubs.StandInDatabase;

public class UserFinder {

	/** The user of that login, or null. */
	public User findByUserName(String userName) {
		return ServiceFactory.getUserService().getUser(userName);
	}

	/** The users holding the role (pm_roles id). */
	public List<User> findByRoleId(Long roleId) {
		return StandInDatabase.inSession(session -> session.createNativeQuery("SELECT u.* FROM pm_users u JOIN pm_user_roles r "
				+ "ON r.user_name = u.user_name WHERE r.role_id = :role ORDER BY u.user_name", User.class).setParameter("role", roleId).list());
	}

	public List<User> getAll() {
		return StandInDatabase.inSession(session -> session.createQuery("FROM User ORDER BY userName", User.class).list());
	}
}
