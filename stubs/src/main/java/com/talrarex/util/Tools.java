/*
 * Stand-in for the platform's general tools.
 */
package com.talrarex.util;

import java.util.List;

import stubs.StandInDatabase;

public final class Tools {

	private Tools() {
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/** The user's full name, or the login of a user that the platform does not know. */
	public static String GetRealUserName(String login) {
		List<String> names = StandInDatabase.jdbc().queryForList("SELECT full_name FROM pm_users WHERE user_name = ?", String.class, login);
		return names.isEmpty() ? login : names.get(0);
	}
}
