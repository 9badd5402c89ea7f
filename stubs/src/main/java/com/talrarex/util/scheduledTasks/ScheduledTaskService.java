/*
 * Stand-in for the platform's scheduler of tasks: it keeps a new task with its parameters (the
 * platform's timer that runs them is not rebuilt).
 */
package com.talrarex.util.scheduledTasks;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;

import org.hibernate.Session;

public final class ScheduledTaskService {

	private ScheduledTaskService() {
	}

	public static void addScheduledTask(ScheduledTasksTable task) {
		try (Session session = HibernateUtil.getSession()) {
			session.beginTransaction();
			session.save(task);
			session.getTransaction().commit();
		}
	}
}
