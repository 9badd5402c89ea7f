/*
 * Stand-in for the platform's listener of comments: a bean of this type may refuse a comment and
 * hears of each one added.
 */
package com.valdador.pwfl.workflow.support;

import com.valdador.pwfl.workflow.process.Comment;

public interface CommentEvent {

	boolean checkComment(Comment comment);

	void afterCommentAdded(Comment comment);
}
