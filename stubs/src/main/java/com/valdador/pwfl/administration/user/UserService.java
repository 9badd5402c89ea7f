/*
 * Stand-in for the platform's user service: users of pm_users.
 */
package com.valdador.pwfl.administration.user;

import stubs.StandInDatabase;

public class UserService {

	/** The user of that login, or null. */
	public User getUser(String userName) {
		return userName == null ? null : StandInDatabase.inSession(session -> session.get(User.class, userName));
	}
}
