/*
 * Stand-in for the platform's refusal to open an activity: the user is not assigned to the activity.
 */
package com.valdador.pwfl.workflow.activity.exception;

public class UserIsNotAssignedToActivityException extends Exception {

	private static final long serialVersionUID = 1L;

	public UserIsNotAssignedToActivityException(String message) {
		super(message);
	}
}
