/*
 * Stand-in for the platform's current user of the running thread.
 */
package com.valdador.pwfl.administration.user;

import com.valdador.pwfl.util.ServiceFactory;

public final class UserContext {

	private static final ThreadLocal<User> CURRENT = new ThreadLocal<>();

	private UserContext() {
	}

	/** Makes the user of that login the current one; there must be such a user. */
	public static void activate(String userName) {
		User user = ServiceFactory.getUserService().getUser(userName);
		if (user == null) {
			throw new IllegalArgumentException("No user " + userName);
		}
		CURRENT.set(user);
	}

	public static User getUser() {
		return CURRENT.get();
	}
}
