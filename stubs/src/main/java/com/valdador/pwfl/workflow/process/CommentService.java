/*
 * Stand-in for the platform's comment service: comments kept in pm_comments.
 */
package com.valdador.pwfl.workflow.process;

import java.util.List;

import stubs.StandInDatabase;

public class CommentService {

	public void createComment(Comment comment) {
		StandInDatabase.inSession(session -> session.save(comment));
	}

	/** The comments of the process (of the activity, unless null) in the order they were written. */
	public List<Comment> getComments(String processId, String activityId) {
		return StandInDatabase.inSession(session -> session.createQuery("FROM Comment WHERE processId = :process"
				+ " AND (:activity IS NULL OR activityId = :activity) ORDER BY timestamp, id", Comment.class)
				.setParameter("process", processId).setParameter("activity", activityId).list());
	}
}
