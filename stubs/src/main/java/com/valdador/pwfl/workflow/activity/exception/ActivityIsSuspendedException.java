/*
 * Stand-in for the platform's refusal to open an activity: the activity is suspended.
 */
package com.valdador.pwfl.workflow.activity.exception;

public class ActivityIsSuspendedException extends Exception {

	private static final long serialVersionUID = 1L;

	public ActivityIsSuspendedException(String message) {
		super(message);
	}
}
