/*
 * Stand-in for the platform's user service: users of pm_users, groups of pm_groups.
 */
package com.valdador.pwfl.administration.user;

import stubs.StandInDatabase;

public class UserService {

	/** The user of that login, or null; the joins are fetch hints, all kept here. */
	public User getUser(String userName, String... joins) {
		return userName == null ? null : StandInDatabase.inSession(session -> session.get(User.class, userName));
	}

	/** The group of that name with its users, or null. */
	public UserGroup getGroup(String name, String... joins) {
		return StandInDatabase.inSession(session -> session.get(UserGroup.class, name));
	}
}
