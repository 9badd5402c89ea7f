/*
 * Stand-in for the platform's notifications of users (pm_notifications): adding one gives it to
 * each user its receiver names; a user sees the new ones once as toasts, lists them and confirms
 * them.
 */
package com.talrarex.util.notifications;

import com.talrarex.database.notifications.Notification;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

import stubs.StandInDatabase;

public final class NotificationManager {

	private static final NotificationManager INSTANCE = new NotificationManager();
	private static final BeanPropertyRowMapper<Notification> ROW = new BeanPropertyRowMapper<>(Notification.class);

	private NotificationManager() {
	}

	public static NotificationManager getInstance() {
		return INSTANCE;
	}

	public static void add(Notification notification, NotificationReceiver receiver) {
		List<String> users = switch (receiver.getType()) {
		case USER -> List.of(receiver.getName());
		case GROUP -> StandInDatabase.jdbc().queryForList("SELECT user_name FROM pm_user_groups WHERE group_name = ?", String.class,
				receiver.getName());
		case ALL -> StandInDatabase.jdbc().queryForList("SELECT user_name FROM pm_users WHERE active", String.class);
		};
		for (String user : users) {
			StandInDatabase.jdbc().update("INSERT INTO pm_notifications (receiver, message, sender, failure) VALUES (?, ?, ?, ?)", user,
					notification.getMessage(), notification.getSender(), notification.isFailure());
		}
	}

	/** The user's notifications not shown yet, shown from now on. */
	public List<Notification> getToasts(String user) {
		List<Notification> toasts = StandInDatabase.jdbc().query("SELECT * FROM pm_notifications WHERE receiver = ? AND NOT shown ORDER BY id",
				ROW, user);
		StandInDatabase.jdbc().update("UPDATE pm_notifications SET shown = TRUE WHERE receiver = ?", user);
		return toasts;
	}

	/** A page of the user's notifications, the newest first. */
	public List<Notification> getNotifications(String user, int start, int limit) {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_notifications WHERE receiver = ? ORDER BY id DESC LIMIT ? OFFSET ?", ROW, user,
				limit, start);
	}

	public int getCountAllNotifsForUser(String user) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_notifications WHERE receiver = ?", Integer.class, user);
	}

	public int getCountUnconfirmed(String user) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_notifications WHERE receiver = ? AND NOT confirmed", Integer.class,
				user);
	}

	/** Whether one of the user's unconfirmed notifications tells of a failure. */
	public boolean isUnconfirmedFailure(String user) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_notifications WHERE receiver = ? AND NOT confirmed AND failure",
				Integer.class, user) > 0;
	}

	/** Confirms the user's notification (another user's stays as it is). */
	public void confirm(int id, String user) {
		StandInDatabase.jdbc().update("UPDATE pm_notifications SET confirmed = TRUE WHERE id = ? AND receiver = ?", id, user);
	}
}
