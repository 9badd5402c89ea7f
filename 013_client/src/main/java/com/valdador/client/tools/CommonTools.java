package com.valdador.client.tools;

import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

public class CommonTools {
	
	@Autowired
	private CommentService commentService;
	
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
