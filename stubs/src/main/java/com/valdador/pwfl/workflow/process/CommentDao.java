/*
 * Stand-in for the platform's data access object of comments.
 */
package com.valdador.pwfl.workflow.process;

import org.springframework.stereotype.Repository;

import stubs.StandInDao;

@Repository
public class CommentDao extends StandInDao<Comment, Long> {

	public CommentDao() {
		super(Comment.class);
	}
}
