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
}
