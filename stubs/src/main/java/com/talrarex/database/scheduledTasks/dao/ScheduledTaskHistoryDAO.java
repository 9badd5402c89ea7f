/*
 * Stand-in for the platform's store of scheduled tasks' runs.
 */
package com.talrarex.database.scheduledTasks.dao;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.scheduledTasks.ScheduledTaskHistory;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.query.Query;

public final class ScheduledTaskHistoryDAO {

	private ScheduledTaskHistoryDAO() {
	}

	/** The task's runs, the newest first, a page of them when limit is not 0. */
	public static List<ScheduledTaskHistory> getByTaskId(Long taskId, int start, int limit) {
		try (Session session = HibernateUtil.getSession()) {
			Query<ScheduledTaskHistory> query = session.createQuery("FROM ScheduledTaskHistory WHERE taskId = :task ORDER BY startTime DESC",
					ScheduledTaskHistory.class).setParameter("task", taskId).setFirstResult(start);
			if (limit > 0) {
				query.setMaxResults(limit);
			}
			return query.list();
		}
	}

	public static Long getByTaskIdCount(Long taskId) {
		try (Session session = HibernateUtil.getSession()) {
			return session.createQuery("SELECT COUNT(*) FROM ScheduledTaskHistory WHERE taskId = :task", Long.class).setParameter("task", taskId)
					.uniqueResult();
		}
	}
}
