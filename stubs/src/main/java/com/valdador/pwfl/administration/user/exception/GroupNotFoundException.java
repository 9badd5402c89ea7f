/*
 * Stand-in for the platform's error of a user group that does not exist.
 */
package com.valdador.pwfl.administration.user.exception;

public class GroupNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public GroupNotFoundException(String name) {
		super("No user group " + name);
	}
}
