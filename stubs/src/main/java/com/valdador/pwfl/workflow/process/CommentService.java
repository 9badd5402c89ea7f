/*
 * Stand-in for the platform's comment service: the program's own CommentServiceImpl (bean
 * "commentService") implements it, keeping comments in pm_comments.
 */
package com.valdador.pwfl.workflow.process;

import java.util.List;

public interface CommentService {

	Long createComment(Comment comment);

	List<Comment> getCommentsForProcess(String processId);

	List<Comment> getCommentsForActivity(String activityId);

	void deleteById(Long commentId);
}
