/*
 * Stand-in for the platform's store of scheduled tasks' categories; the default categories are
 * named by message keys.
 */
package com.talrarex.database.scheduledTasks.dao;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.scheduledTasks.ScheduledTaskCategory;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.hibernate.Session;
import org.hibernate.Transaction;

public final class ScheduledTaskCategoryDAO {

	/** The default categories' names and their message keys. */
	public static final Map<String, String> defaultCategories = Map.of("system", "Systemowe", "custom", "Wlasne");

	private ScheduledTaskCategoryDAO() {
	}

	private static <T> T inSession(Function<Session, T> work) {
		try (Session session = HibernateUtil.getSession()) {
			Transaction transaction = session.beginTransaction();
			T result = work.apply(session);
			transaction.commit();
			return result;
		}
	}

	public static ScheduledTaskCategory get(Long id) {
		return inSession(session -> get(session, id));
	}

	public static ScheduledTaskCategory get(Session session, Long id) {
		return session.get(ScheduledTaskCategory.class, id);
	}

	public static ScheduledTaskCategory getByName(String name) {
		return inSession(session -> session.createQuery("FROM ScheduledTaskCategory WHERE name = :name", ScheduledTaskCategory.class)
				.setParameter("name", name).uniqueResult());
	}

	/** The categories (of the example's name, when it has one), a page of them when limit is not 0. */
	public static List<ScheduledTaskCategory> get(ScheduledTaskCategory example, int start, int limit) {
		return inSession(session -> {
			var query = session.createQuery("FROM ScheduledTaskCategory WHERE :name IS NULL OR name = :name ORDER BY id",
					ScheduledTaskCategory.class).setParameter("name", example.getName()).setFirstResult(start);
			if (limit > 0) {
				query.setMaxResults(limit);
			}
			return query.list();
		});
	}

	public static void save(ScheduledTaskCategory category) {
		inSession(session -> save(session, category));
	}

	public static Object save(Session session, ScheduledTaskCategory category) {
		return session.save(category);
	}

	/** Deletes the category when no task is of it. */
	public static void deleteIfEmpty(Session session, Long id) {
		if (session.createQuery("SELECT COUNT(*) FROM ScheduledTasksTable WHERE category.id = :id", Long.class).setParameter("id", id)
				.uniqueResult() == 0) {
			session.delete(session.get(ScheduledTaskCategory.class, id));
		}
	}
}
