/*
 * Stand-in for the workflow engine's users and groups: pm_users, pm_groups, pm_user_groups and the
 * groups in groups (pm_group_groups). The stand-in keeps no passwords.
 */
package org.enhydra.shark.api.client.wfservice;

import com.talrarex.util.Tools;

import java.util.List;

import org.enhydra.shark.api.UserTransaction;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.StandInDatabase;

public class UserGroupAdministration {

	private static JdbcTemplate db() {
		return StandInDatabase.jdbc();
	}

	private static String[] list(String sql, Object... arguments) {
		return db().queryForList(sql, String.class, arguments).toArray(new String[0]);
	}

	private static boolean exists(String sql, Object... arguments) {
		return db().queryForObject(sql, Integer.class, arguments) > 0;
	}

	public String getUserRealName(UserTransaction transaction, String userName) throws BaseException {
		return Tools.GetRealUserName(userName);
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

	public String getUserEMailAddress(String userName) throws BaseException {
		return column(userName, "email");
	}

	private static String column(String userName, String column) throws BaseException {
		List<String> found = db().queryForList("SELECT " + column + " FROM pm_users WHERE user_name = ?", String.class, userName);
		if (found.isEmpty()) {
			throw new BaseException("No user " + userName);
		}
		return found.get(0);
	}

	public String[] getAllUsers() {
		return list("SELECT user_name FROM pm_users ORDER BY user_name");
	}

	public String[] getAllGroupnames() {
		return list("SELECT name FROM pm_groups ORDER BY name");
	}

	public boolean doesUserExist(String userName) {
		return exists("SELECT COUNT(*) FROM pm_users WHERE user_name = ?", userName);
	}

	public boolean doesGroupExist(String groupName) {
		return exists("SELECT COUNT(*) FROM pm_groups WHERE name = ?", groupName);
	}

	public boolean doesUserBelongToGroup(String groupName, String userName) {
		return exists("SELECT COUNT(*) FROM pm_user_groups WHERE group_name = ? AND user_name = ?", groupName, userName);
	}

	/** Whether subgroup is in group. */
	public boolean doesGroupBelongToGroup(String groupName, String subgroupName) {
		return exists("SELECT COUNT(*) FROM pm_group_groups WHERE group_name = ? AND subgroup_name = ?", groupName, subgroupName);
	}

	public String[] getAllSubgroups(String groupName) {
		return list("SELECT subgroup_name FROM pm_group_groups WHERE group_name = ? ORDER BY subgroup_name", groupName);
	}

	public void createGroup(String groupName, String description) throws BaseException {
		db().update("INSERT INTO pm_groups (name, description) VALUES (?, ?)", groupName, description);
	}

	public String getGroupDescription(String groupName) {
		return db().queryForObject("SELECT description FROM pm_groups WHERE name = ?", String.class, groupName);
	}

	public void addGroupToGroup(String groupName, String subgroupName) {
		db().update("INSERT INTO pm_group_groups (group_name, subgroup_name) VALUES (?, ?)", groupName, subgroupName);
	}

	public void removeGroupFromGroup(String groupName, String subgroupName) {
		db().update("DELETE FROM pm_group_groups WHERE group_name = ? AND subgroup_name = ?", groupName, subgroupName);
	}

	public void removeGroup(String groupName) {
		db().update("DELETE FROM pm_user_groups WHERE group_name = ?", groupName);
		db().update("DELETE FROM pm_group_groups WHERE group_name = ? OR subgroup_name = ?", groupName, groupName);
		db().update("DELETE FROM pm_groups WHERE name = ?", groupName);
	}

	/**
	 * The password argument is ignored and only the names and email are stored, whereas the
	 * engine's user creation also records the user's password.
	 */
	public void createUser(String groupName, String userName, String password, String firstName, String lastName, String email) {
		db().update("INSERT INTO pm_users (user_name, full_name, email, first_name, last_name) VALUES (?, ?, ?, ?, ?)", userName,
				firstName + " " + lastName, email, firstName, lastName);
		addUserToGroup(groupName, userName);
	}

	public void updateUser(String userName, String firstName, String lastName, String email) {
		db().update("UPDATE pm_users SET first_name = ?, last_name = ?, full_name = ?, email = ? WHERE user_name = ?", firstName, lastName,
				firstName + " " + lastName, email, userName);
	}

	/**
	 * The password is dropped here. The engine's UserGroupAdministration sets the user's password,
	 * but this stub keeps no password at all.
	 */
	public void setPassword(String userName, String password) {
	}

	public void removeUser(String userName) {
		db().update("DELETE FROM pm_user_groups WHERE user_name = ?", userName);
		db().update("DELETE FROM pm_users WHERE user_name = ?", userName);
	}

	public void addUserToGroup(String groupName, String userName) {
		db().update("INSERT INTO pm_user_groups (group_name, user_name) VALUES (?, ?)", groupName, userName);
	}

	public void removeUserFromGroup(String groupName, String userName) {
		db().update("DELETE FROM pm_user_groups WHERE group_name = ? AND user_name = ?", groupName, userName);
	}
}
