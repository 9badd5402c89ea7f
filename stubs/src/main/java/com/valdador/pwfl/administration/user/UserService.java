/*
 * Stand-in for the platform's user service: users of pm_users, groups of pm_groups. Deactivating a
 * user marks it inactive, frees its positions and hands its open activities to the first of the
 * deactivation's users.
 */
package com.valdador.pwfl.administration.user;

import stubs.StandInDatabase;

public class UserService {

	/** The user of that login, or null; the joins are fetch hints, all kept here. */
	public User getUser(String userName, String... joins) {
		return userName == null ? null : StandInDatabase.inSession(session -> session.get(User.class, userName));
	}

	public void deactivateUser(Deactivation deactivation) {
		String userName = deactivation.getUserName();
		StandInDatabase.jdbc().update("UPDATE pm_users SET active = FALSE WHERE user_name = ?", userName);
		StandInDatabase.jdbc().update("UPDATE pm_positions SET user_name = NULL WHERE user_name = ?", userName);
		if (!deactivation.getUsers().isEmpty()) {
			StandInDatabase.jdbc().update("UPDATE pm_activities SET assignee = ? WHERE assignee = ? AND state = 'open'",
					deactivation.getUsers().get(0).getUserName(), userName);
		}
	}

	/** The group of that name with its users, or null. */
	public UserGroup getGroup(String name, String... joins) {
		return StandInDatabase.inSession(session -> session.get(UserGroup.class, name));
	}
}
