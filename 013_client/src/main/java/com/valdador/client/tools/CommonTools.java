package com.valdador.client.tools;

import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.util.Date;

public class CommonTools {
	
	// Its callers make it with new, so it takes the service from the Spring context itself.
	private CommentService commentService = ServiceFactory.getCommentService();
	
	public void AddCommentToday(String processId, String activityId, String errorMsg) {
		// A null message records nothing; otherwise the comment is stamped with the current time
		// in epoch milliseconds, attributed to "admin".
		if (errorMsg == null)
			return;
		
	    Date dDate = new Date();
	    Long lTime = dDate.getTime();

	    Comment comment = new Comment();
	    comment.setProcessId(processId);
	    comment.setActivityId(activityId);
	    comment.setUserId("admin");
	    comment.setTimestamp(lTime);
	    comment.setComment(errorMsg);
	    commentService.createComment(comment);		
	}

}
