/*
 * Stand-in for the platform's user service: users of pm_users, groups of pm_groups. Deactivating a
 * user marks it inactive, frees its positions and hands its open activities to the first of the
 * deactivation's users. Activating a user is refused past the licence's number of active users.
 */
package com.valdador.pwfl.administration.user;

import com.valdador.pwfl.license.LicenseAccessor;
import com.valdador.pwfl.license.exceptions.TooManyUsersException;
import com.valdador.pwfl.util.exception.ServiceException;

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

	/** Marks the user active, unless the licence allows no more active users. */
	public void activateUser(String userName) {
		int maxUsers = LicenseAccessor.getInstance().getMaxUsers();
		if (StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_users WHERE active", Integer.class) >= maxUsers) {
			throw new ServiceException(new TooManyUsersException("The licence allows " + maxUsers + " active users"));
		}
		StandInDatabase.jdbc().update("UPDATE pm_users SET active = TRUE WHERE user_name = ?", userName);
	}

	public void addUserToGroup(String userName, String groupName) {
		StandInDatabase.jdbc().update("INSERT INTO pm_user_groups (group_name, user_name) VALUES (?, ?)", groupName, userName);
	}

	/** The group of that name with its users, or null. */
	public UserGroup getGroup(String name, String... joins) {
		return StandInDatabase.inSession(session -> session.get(UserGroup.class, name));
	}
}
