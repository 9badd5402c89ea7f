/*
 * Requires that the current activity has at least one comment. It loads every comment of the
 * process through the comment service and looks for one whose activity id matches the form's
 * activity id, ignoring case. If none is found, it adds a global error whose text ValidatorTools
 * picks from the first custom parameter or a default.
 */
package com.valdador.util.extension.P9001.validators;

import com.valdador.client.validators.ValidatorTools;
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

@CustomValidator(description = "Walidacja dodania komentarza", parameters = {"terść komentarza"})
public  class ValidateAddingCommentWithCustomAlert implements CustomValdadorFormValidator  {

    private static Logger log = Logger.getLogger(ValidateAddingCommentWithCustomAlert.class);
	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
        log.info("Validateing comment");
        boolean bResult = false;
        
        CommentService commentService = ServiceFactory.getCommentService();
		List<Comment> alComments = commentService.getCommentsForProcess(customActivityForm.getProcessId());
		
		for (Comment comment : alComments)
		{
			// compareToIgnoreCase returns 0 only when the ids are equal apart from case, and the
			// first match ends the search.
			if ( comment.getActivityId().compareToIgnoreCase(customActivityForm.getActivityId()) == 0 )
			{
				bResult = true;
				break;
			}
		}

		if ( !bResult )
			validationErrors.addGlobalError(
					ValidatorTools.getCustomParameterValueOrStandard(customParameters[0], "Komentarz jest wymagany"));
	}

}
