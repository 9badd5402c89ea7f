/*
 * Stand-in for the platform's store of notification configurations (pm_notification_configurations);
 * default_configuration names the defaults that a process definition's configuration starts from.
 */
package com.talrarex.database.notifications;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

import stubs.StandInDatabase;

public final class NotificationConfigurationDAO {

	private NotificationConfigurationDAO() {
	}

	/** The process definition's configurations, in the order they were made. */
	public static List<NotificationConfiguration> get(String processId) {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_notification_configurations WHERE process_id = ? ORDER BY id",
				new BeanPropertyRowMapper<>(NotificationConfiguration.class), processId);
	}

	/** New (unsaved) configurations of the process definition, copies of the defaults. */
	public static List<NotificationConfiguration> createEmptyConfiguration(String processId) {
		List<NotificationConfiguration> configurations = get("default_configuration");
		configurations.forEach(configuration -> {
			configuration.setId(null);
			configuration.setProcessId(processId);
		});
		return configurations;
	}

	/** Saves the configuration: a new one when it has no id. */
	public static void save(NotificationConfiguration configuration) {
		if (configuration.getId() == null) {
			StandInDatabase.jdbc().update("INSERT INTO pm_notification_configurations (process_id, event, enabled, subject, content) VALUES (?, ?, ?, ?, ?)",
					configuration.getProcessId(), configuration.getEvent(), configuration.isEnabled(), configuration.getSubject(),
					configuration.getContent());
		} else {
			StandInDatabase.jdbc().update("UPDATE pm_notification_configurations SET process_id = ?, event = ?, enabled = ?, subject = ?, content = ?"
					+ " WHERE id = ?", configuration.getProcessId(), configuration.getEvent(), configuration.isEnabled(), configuration.getSubject(),
					configuration.getContent(), configuration.getId());
		}
	}

	public static void delete(long id) {
		StandInDatabase.jdbc().update("DELETE FROM pm_notification_configurations WHERE id = ?", id);
	}
}
