/*
 * Stand-in for the kinds of receivers of a notification: a user, the users of a group, or all
 * users.
 */
package com.talrarex.util.notifications;

public enum NotificationReceiverType {
	USER, GROUP, ALL;

	public static NotificationReceiverType getForString(String type) {
		return valueOf(type.toUpperCase());
	}
}
