/*
 * Stand-in for the platform's user administration: renames a login in the platform's user
 * tables (pm_users, pm_user_roles, pm_positions, pm_substitutions); the number of rows a page
 * that each user chose (pm_user_page_sizes, 25 when none).
 */
package com.talrarex.util;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

import stubs.StandInDatabase;

public class UsersManagement {

	public void ChangeUserLogin(String oldLogin, String newLogin, String changedBy) throws Exception {
		JdbcTemplate jdbc = StandInDatabase.jdbc();
		if (jdbc.update("UPDATE pm_users SET user_name = ? WHERE user_name = ?", newLogin, oldLogin) == 0) {
			throw new Exception("No user " + oldLogin);
		}
		jdbc.update("UPDATE pm_user_roles SET user_name = ? WHERE user_name = ?", newLogin, oldLogin);
		jdbc.update("UPDATE pm_positions SET user_name = ? WHERE user_name = ?", newLogin, oldLogin);
		jdbc.update("UPDATE pm_substitutions SET user_name = ? WHERE user_name = ?", newLogin, oldLogin);
		jdbc.update("UPDATE pm_substitutions SET substitute = ? WHERE substitute = ?", newLogin, oldLogin);
	}

	public static int getUserDefinedPageSize(String userName) {
		List<Integer> sizes = StandInDatabase.jdbc().queryForList("SELECT page_size FROM pm_user_page_sizes WHERE user_name = ?", Integer.class,
				userName);
		return sizes.isEmpty() ? 25 : sizes.get(0);
	}
}
