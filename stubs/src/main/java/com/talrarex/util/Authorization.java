/*
 * Stand-in for the platform's rights (pm_rights): a right is held by a user, or by a group the
 * user is in. CheckRight answers 0 when the user holds the right, 1 when not.
 */
package com.talrarex.util;

import java.util.HashMap;

import stubs.StandInDatabase;

public final class Authorization {

	private Authorization() {
	}

	public static int CheckRight(String right, String userName, boolean strict) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_rights r WHERE r.right_name = ? AND (NOT r.is_group AND r.name = ?"
				+ " OR r.is_group AND r.name IN (SELECT group_name FROM pm_user_groups WHERE user_name = ?))", Integer.class, right, userName,
				userName) > 0 ? 0 : 1;
	}

	public static int checkRight(String right, String userName, boolean strict, boolean any) {
		return CheckRight(right, userName, strict);
	}

	/** The groups (or users) holding the right, each name to "true". */
	public static HashMap<String, String> ListRight(String right, boolean groups) {
		HashMap<String, String> names = new HashMap<>();
		StandInDatabase.jdbc().queryForList("SELECT name FROM pm_rights WHERE right_name = ? AND is_group = ?", String.class, right, groups)
				.forEach(name -> names.put(name, "true"));
		return names;
	}
}
