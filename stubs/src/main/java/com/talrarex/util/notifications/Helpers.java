/*
 * Stand-in for the platform's helpers of notifications: whether they are on (setting
 * NotificationsEnabled of the engine's settings, on when unset).
 */
package com.talrarex.util.notifications;

import org.enhydra.shark.Shark;

public final class Helpers {

	private Helpers() {
	}

	public static boolean isNotificationsEnabled() {
		return Boolean.parseBoolean(Shark.getInstance().getProperties().getProperty("NotificationsEnabled", "true"));
	}
}
