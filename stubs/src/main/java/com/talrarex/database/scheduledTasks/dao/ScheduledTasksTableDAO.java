/*
 * Stand-in for the platform's store of scheduled tasks.
 */
package com.talrarex.database.scheduledTasks.dao;

import com.talrarex.database.scheduledTasks.ScheduledTasksTable;

import org.hibernate.Session;

public final class ScheduledTasksTableDAO {

	private ScheduledTasksTableDAO() {
	}

	public static ScheduledTasksTable get(Session session, Long id) {
		return session.get(ScheduledTasksTable.class, id);
	}
}
