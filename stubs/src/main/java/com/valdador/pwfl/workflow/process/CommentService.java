/*
 * Stand-in for the platform's comment service: comments kept in pm_comments.
 */
package com.valdador.pwfl.workflow.process;

import stubs.StandInDatabase;

public class CommentService {

	public void createComment(Comment comment) {
		StandInDatabase.inSession(session -> session.save(comment));
	}
}
