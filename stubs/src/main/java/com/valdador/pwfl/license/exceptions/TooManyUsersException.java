/*
 * Stand-in for the platform's refusal of a user that the licence does not allow.
 */
package com.valdador.pwfl.license.exceptions;

public class TooManyUsersException extends Exception {

	private static final long serialVersionUID = 1L;

	public TooManyUsersException(String message) {
		super(message);
	}
}
