package com.talrarex.struts.action;

import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;

/**
 * The comments of a process that the comment pages show.
 */
public class ShowCommentsAction extends Action {

	/**
	 * The comments of the process, or (allComments false) only those of the activity.
	 */
	public ArrayList<Comment> GetComments(HttpServletRequest request, String processId, String activityId, boolean allComments) {
		CommentService comments = ServiceFactory.getCommentService();
		return new ArrayList<Comment>(allComments ? comments.getCommentsForProcess(processId) : comments.getCommentsForActivity(activityId));
	}
}
