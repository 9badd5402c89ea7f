/*
 * Stand-in for the platform's activity finder: Hibernate criteria on pm_activities.
 */
package com.valdador.pwfl.workflow.activity;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

import stubs.StandInDatabase;

public class ActivityFinder {

	@SuppressWarnings("unchecked")
	public List<Activity> findByCriteria(DetachedCriteria criteria) {
		return StandInDatabase.inSession(session -> criteria.getExecutableCriteria(session).list());
	}

	/** The first found, or null. */
	public Activity findOne(DetachedCriteria criteria) {
		List<Activity> found = findByCriteria(criteria);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The process's activities, oldest first; the joins are fetch hints, all kept here. */
	public List<Activity> findByProcessId(String processId, String... joins) {
		return StandInDatabase.inSession(session -> session.createQuery(
				"FROM Activity WHERE process.processId = :process ORDER BY created, activityId", Activity.class)
				.setParameter("process", processId).list());
	}

	/** The process's activity created last (the last of its ids when created at once), or null. */
	public Activity findLastActivity(String processId) {
		List<Activity> found = StandInDatabase.inSession(session -> session.createQuery(
				"FROM Activity WHERE process.processId = :process ORDER BY created DESC, activityId DESC", Activity.class)
				.setParameter("process", processId).setMaxResults(1).list());
		return found.isEmpty() ? null : found.get(0);
	}

	/** The process's activity created last before the given one, or null. */
	public Activity findPreviousActivity(String processId, String activityId) {
		List<Activity> found = StandInDatabase.inSession(session -> session.createQuery("FROM Activity a WHERE a.process.processId = :process"
				+ " AND a.created < (SELECT b.created FROM Activity b WHERE b.activityId = :activity) ORDER BY a.created DESC", Activity.class)
				.setParameter("process", processId).setParameter("activity", activityId).setMaxResults(1).list());
		return found.isEmpty() ? null : found.get(0);
	}

	/** The open activities assigned to the user; the joins are fetch hints, all kept here. */
	public List<Activity> findActivitiesAssignedToUser(String userName, String... joins) {
		return StandInDatabase.inSession(session -> session.createQuery(
				"FROM Activity a WHERE a.resourceId = :user AND a.state = 'open' ORDER BY a.created, a.activityId", Activity.class)
				.setParameter("user", userName).list());
	}

	/** The activity of the process, or null; the joins are fetch hints, all kept here. */
	public Activity getActivity(String processId, String activityId, String... joins) {
		Activity activity = StandInDatabase.inSession(session -> session.get(ActivityEntity.class, activityId));
		return activity == null || !activity.getProcessId().equals(processId) ? null : activity;
	}

	/** The process's open activities, oldest first. */
	public List<Activity> findOpenedActivities(String processId) {
		return StandInDatabase.inSession(session -> session.createQuery(
				"FROM Activity WHERE process.processId = :process AND state = 'open' ORDER BY created, activityId", Activity.class)
				.setParameter("process", processId).list());
	}
}
