/*
 * Stand-in for the platform's data access object of comments.
 */
package com.valdador.pwfl.workflow.process;

import com.valdador.pwfl.support.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class CommentDao extends BaseDao<Comment, Long> {

	public CommentDao() {
		super(Comment.class);
	}
}
