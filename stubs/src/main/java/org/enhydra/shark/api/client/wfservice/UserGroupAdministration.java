/*
 * Stand-in for the workflow engine's user administration, on the platform's users (pm_users).
 */
package org.enhydra.shark.api.client.wfservice;

import java.util.List;

import org.enhydra.shark.api.client.wfbase.BaseException;

import stubs.StandInDatabase;

public class UserGroupAdministration {

	public boolean doesUserExist(String userName) {
		return !StandInDatabase.jdbc().queryForList("SELECT user_name FROM pm_users WHERE user_name = ?", String.class, userName).isEmpty();
	}

	public String getUserRealName(String userName) throws BaseException {
		return column(userName, "full_name");
	}

	public String getUserFirstName(String userName) throws BaseException {
		return column(userName, "first_name");
	}

	public String getUserLastName(String userName) throws BaseException {
		return column(userName, "last_name");
	}

	private static String column(String userName, String column) throws BaseException {
		List<String> found = StandInDatabase.jdbc().queryForList("SELECT " + column + " FROM pm_users WHERE user_name = ?", String.class, userName);
		if (found.isEmpty()) {
			throw new BaseException("No user " + userName);
		}
		return found.get(0);
	}
}
