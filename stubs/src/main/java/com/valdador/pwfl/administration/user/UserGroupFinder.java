/*
 * Stand-in for the platform's finder of user groups.
 */
package com.valdador.pwfl.administration.user;

import java.util.List;

import stubs.StandInDatabase;

public class UserGroupFinder {

	/** Every group, by name. */
	public List<UserGroup> getAll() {
		return StandInDatabase.inSession(session -> session.createQuery("FROM UserGroup ORDER BY name", UserGroup.class).list());
	}

	/** The group whose property (e.g. name) has the value, or null. */
	public UserGroup findOneByProperty(String property, Object value) {
		List<UserGroup> found = StandInDatabase.inSession(session -> session.createQuery("FROM UserGroup WHERE " + property + " = :value",
				UserGroup.class).setParameter("value", value).list());
		return found.isEmpty() ? null : found.get(0);
	}
}
