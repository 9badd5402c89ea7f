/*
 * Stand-in for the platform's conversions to the workflow engine's names.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.workflow.activity.ActivityState;

public final class SharkUtils {

	private SharkUtils() {
	}

	/** The engine's name of the state. */
	public static String getSharkState(ActivityState state) {
		return state == ActivityState.OPEN ? "open.running" : "closed.completed";
	}
}
