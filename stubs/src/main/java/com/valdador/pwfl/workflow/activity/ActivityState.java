/*
 * Stand-in for the platform's states of an activity: open, or completed (closed).
 */
package com.valdador.pwfl.workflow.activity;

public enum ActivityState {
	OPEN, COMPLETED;

	public static boolean isOpen(ActivityState state) {
		return state == OPEN;
	}
}
