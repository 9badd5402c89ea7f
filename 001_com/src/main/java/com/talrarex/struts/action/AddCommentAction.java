/*
 * Stores a comment on a process task and shows the updated comment list. After checking for a
 * logged-in session, it builds a Comment from the processId, activityId and comment parameters,
 * the session username and the current time. It saves the comment through CommentService, then
 * loads the comments with ShowCommentsAction.GetComments and forwards to showComments.
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddCommentAction extends Action
{
	public static Logger log = Logger.getLogger(AddCommentAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		log.debug("******************************AddCommentAction********************");
		HttpSession session = request.getSession(false);
		if(session == null || session.getAttribute("username") == null){
			return mapping.findForward("disconnect");
		}
		String userName = (String)session.getAttribute("username");

		String processId = request.getParameter("processId");
		String activityId = request.getParameter("activityId");
		String comment = request.getParameter("comment");

		// Null, empty or whitespace-only comments are not saved, but the list is still shown.
		if(comment!=null && !comment.trim().equalsIgnoreCase("")){

			Date dt = new Date();
			// The timestamp is in milliseconds since the epoch, taken when the request is handled.
			long time = dt.getTime();

			CommentService cs = ServiceFactory.getCommentService();

			Comment c = new Comment();
			c.setProcessId(processId);
			c.setActivityId(activityId);
			c.setUserId(userName);
			c.setComment(comment);
			c.setTimestamp(new Long(time));

			cs.createComment(c);
		}

		// Loading after the save lets the new comment appear in the returned list.
		ShowCommentsAction showCommentsAction = new ShowCommentsAction();
		ArrayList alComments = showCommentsAction.GetComments(request, processId, activityId, true);

		request.setAttribute("alComments", alComments);
		request.setAttribute("processId", processId);

		return mapping.findForward("showComments");

	}

}
