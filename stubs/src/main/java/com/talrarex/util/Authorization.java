/*
 * Stand-in for the platform's rights (pm_rights): a right is held by a user, or by a group the
 * user is in. CheckRight answers 0 when the user holds the right, -1 when not (the callers take 0 and 1
 * as granted).
 */
package com.talrarex.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;
import java.util.TreeSet;

import java.util.HashMap;

import stubs.StandInDatabase;

public final class Authorization {

	private Authorization() {
	}

	public static int CheckRight(String right, String userName, boolean strict) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_rights r WHERE r.right_name = ? AND (NOT r.is_group AND r.name = ?"
				+ " OR r.is_group AND r.name IN (SELECT group_name FROM pm_user_groups WHERE user_name = ?))", Integer.class, right, userName,
				userName) > 0 ? 0 : -1;
	}

	/** The right held by the group itself (group), or by the user as above. */
	public static int CheckRight(String right, String name, boolean group, boolean strict) {
		return !group ? CheckRight(right, name, strict) : StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_rights WHERE right_name = ?"
				+ " AND name = ? AND is_group", Integer.class, right, name) > 0 ? 0 : -1;
	}

	/** The same on a connection of the caller's (the stand-in reads the stand-in database). */
	public static int CheckRight(String right, String userName, boolean strict, java.sql.Connection connection) {
		return CheckRight(right, userName, strict);
	}

	public static int checkRight(String right, String userName, boolean strict, boolean any) throws SQLException {
		return CheckRight(right, userName, strict);
	}

	public static int checkRight(Connection connection, String right, String userName, boolean strict, boolean any) throws SQLException {
		return CheckRight(right, userName, strict);
	}

	/** Gives the right to the user or group. */
	public static void addRight(String right, String name, boolean group) {
		StandInDatabase.jdbc().update("MERGE INTO pm_rights (right_name, name, is_group) KEY (right_name, name, is_group) VALUES (?, ?, ?)", right, name,
				group);
	}

	/** Gives the right as addRight does (every caller passes true last). */
	public static void AddRight(String right, String name, boolean group, boolean inherited) {
		addRight(right, name, group);
	}

	/** Takes the right, and the rights below it in the tree (right.*), from the user or group. */
	public static void deleteRight(String right, String name, boolean group) {
		StandInDatabase.jdbc().update("DELETE FROM pm_rights WHERE (right_name = ? OR right_name LIKE ?) AND name = ? AND is_group = ?", right,
				right.replace("%", "\\%").replace("_", "\\_") + ".%", name, group);
	}

	/** The platform drops the user's cached tree of rights; the stand-in caches none, each check reads pm_rights. */
	public static void clearRightsTree(String name) {
	}

	/** The users (or groups) holding the right. */
	public static Set<String> listRights(String right, boolean groups) {
		return new TreeSet<>(ListRight(right, groups).keySet());
	}

	/** The groups (or users) holding the right, each name to "true". */
	public static HashMap<String, String> ListRight(String right, boolean groups) {
		HashMap<String, String> names = new HashMap<>();
		StandInDatabase.jdbc().queryForList("SELECT name FROM pm_rights WHERE right_name = ? AND is_group = ?", String.class, right, groups)
				.forEach(name -> names.put(name, "true"));
		return names;
	}
}
