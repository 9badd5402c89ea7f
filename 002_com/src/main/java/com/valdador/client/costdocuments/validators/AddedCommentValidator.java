/*
 * Blocks the form action unless at least one comment is recorded for the current activity.
 * validate takes the activity and process ids from the form and passes them to the static
 * commentAdded, which asks the comment service for the activity's comments.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.util.List;

import org.apache.log4j.Logger;

@CustomValidator(
		description = "Ochrona przed niewprowadzeniem komentarza",
		parameters = {}
)
public class AddedCommentValidator implements CustomValdadorFormValidator{
		public static Logger log = Logger.getLogger(AddedCommentValidator.class);
		
		@Override
    	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
		    log.debug("Rozpoczynam działanie walidatora dodanego komentarza");
		    String sActivityId = customActivityForm.getActivityId();
	    	String sProcessId = customActivityForm.getProcessId();
	    	boolean bCommentAdded = commentAdded(sActivityId, sProcessId);
	    	if (! bCommentAdded) {
	    		validationErrors.addGlobalError("Przy tej akcji wymagane jest dodanie komentarza !");
	    	}
    	}

    	// Static, so it can be called without a validator instance. The result depends only on
    	// whether the activity's comment list has any entry: one or more comments give true, and
    	// an empty list gives false.
    	public static boolean commentAdded (String sActivityId, String sProcessId) {
	    	boolean bAdded = false;

	    	CommentService commentService = ServiceFactory.getCommentService();
	    	List <Comment> commentsInCurrentActivity =  commentService.getCommentsForActivity(sActivityId);
	    	if (commentsInCurrentActivity.size() != 0) {
	    		bAdded = true;
	    	}
	    	return bAdded;
    	}

    	

}
