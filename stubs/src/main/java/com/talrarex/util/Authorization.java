/*
 * Stand-in for the platform's rights (pm_rights): a right is held by a user, or by a group the
 * user is in. Rights form a tree by their dots: a right held higher (System.Archive) counts for the
 * rights beneath it (System.Archive.Links.5.read) unless the check is strict; a check with any also
 * counts a right held beneath the one asked for. CheckRight answers 0 when the user holds the right,
 * -1 when not (the callers take 0 and 1 as granted).
 */
package com.talrarex.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import java.util.HashMap;

import stubs.StandInDatabase;

public final class Authorization {

	/** The condition that the user, or a group the user is in, holds the row's right. */
	private static final String HELD_BY_USER = " AND (NOT r.is_group AND r.name = ? OR r.is_group AND r.name IN (SELECT group_name"
			+ " FROM pm_user_groups WHERE user_name = ?))";

	private Authorization() {
	}

	public static int CheckRight(String right, String userName, boolean strict) {
		return check(right, strict, false, HELD_BY_USER, userName, userName);
	}

	/** The right held by the group itself (group), or by the user as above. */
	public static int CheckRight(String right, String name, boolean group, boolean strict) {
		return !group ? CheckRight(right, name, strict) : check(right, strict, false, " AND r.name = ? AND r.is_group", name);
	}

	/** The same on a connection of the caller's (the stand-in reads the stand-in database). */
	public static int CheckRight(String right, String userName, boolean strict, java.sql.Connection connection) {
		return CheckRight(right, userName, strict);
	}

	public static int checkRight(String right, String userName, boolean strict, boolean any) throws SQLException {
		return check(right, strict, any, HELD_BY_USER, userName, userName);
	}

	public static int checkRight(Connection connection, String right, String userName, boolean strict, boolean any) throws SQLException {
		return checkRight(right, userName, strict, any);
	}

	/** 0 when a holder (the condition on r with its names) holds one of the rights granting right (any: or a right beneath it), else -1. */
	private static int check(String right, boolean strict, boolean any, String holder, Object... names) {
		List<Object> args = new ArrayList<>(granting(right, strict));
		String rights = "r.right_name IN (" + placeholders(args) + ")";
		if (any) {
			rights += " OR r.right_name LIKE ?";
			args.add(beneath(right));
		}
		Collections.addAll(args, names);
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_rights r WHERE (" + rights + ")" + holder, Integer.class,
				args.toArray()) > 0 ? 0 : -1;
	}

	/** The right and, unless strict, each right above it in the tree (System.Archive.Links, System.Archive, System). */
	private static List<String> granting(String right, boolean strict) {
		List<String> rights = new ArrayList<>(List.of(right));
		for (int dot = right.lastIndexOf('.'); !strict && dot > 0; dot = right.lastIndexOf('.', dot - 1)) {
			rights.add(right.substring(0, dot));
		}
		return rights;
	}

	/** The LIKE pattern of the rights beneath the right (right.*). */
	private static String beneath(String right) {
		return right.replace("%", "\\%").replace("_", "\\_") + ".%";
	}

	private static String placeholders(List<?> values) {
		return String.join(", ", Collections.nCopies(values.size(), "?"));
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
				beneath(right), name, group);
	}

	/** The platform drops the user's cached tree of rights; the stand-in caches none, each check reads pm_rights. */
	public static void clearRightsTree(String name) {
	}

	/** The users (or groups) holding the right. */
	public static Set<String> listRights(String right, boolean groups) {
		return new TreeSet<>(ListRight(right, groups).keySet());
	}

	/** The groups (or users) holding the right, or a right above it, each name to "true". */
	public static HashMap<String, String> ListRight(String right, boolean groups) {
		HashMap<String, String> names = new HashMap<>();
		List<Object> args = new ArrayList<>(granting(right, false));
		String sql = "SELECT DISTINCT name FROM pm_rights WHERE right_name IN (" + placeholders(args) + ") AND is_group = ?";
		args.add(groups);
		StandInDatabase.jdbc().queryForList(sql, String.class, args.toArray()).forEach(name -> names.put(name, "true"));
		return names;
	}
}
