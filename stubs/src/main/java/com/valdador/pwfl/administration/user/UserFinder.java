/*
 * Stand-in for the platform's finder of users (pm_users).
 */
package com.valdador.pwfl.administration.user;

import com.valdador.pwfl.util.ServiceFactory;

public class UserFinder {

	/** The user of that login, or null. */
	public User findByUserName(String userName) {
		return ServiceFactory.getUserService().getUser(userName);
	}
}
