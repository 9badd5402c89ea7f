/*
 * Stand-in for the platform's refusal to open an activity: the activity is no longer open.
 */
package com.valdador.pwfl.workflow.activity.exception;

public class ActivityAlreadyCompletedException extends Exception {

	private static final long serialVersionUID = 1L;

	public ActivityAlreadyCompletedException(String message) {
		super(message);
	}
}
