/*
 * Blocks submitting a task unless a comment was recorded on this very activity. It loads every
 * comment of the form's process from the comment service and compares each comment's activity id
 * with the form's activity id.
 */
package com.valdador.client.validators;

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

@CustomValidator(description = "Walidacja dodania komentarza w tym zadaniu", parameters = {})
public class ValidateAddingComment implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateAddingComment.class);

	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
		log.info("Validateing comment");
		boolean bResult = false;

		CommentService commentService = ServiceFactory.getCommentService();

		List<Comment> alComments = commentService.getCommentsForProcess(customActivityForm.getProcessId());

		// przegladamy komentarze i szukamy komentarza dodanego w tym zadaniu
		for (Comment comment : alComments) {
			// A zero from compareToIgnoreCase means the ids are equal apart from letter case; one
			// match is enough to stop searching.
			if (comment.getActivityId().compareToIgnoreCase(customActivityForm.getActivityId()) == 0) {
				bResult = true;
				break;
			}
		}
		// jesli nie znalezlismy komentarza dodamy blad walidacji
		if (!bResult) {
			validationErrors.addGlobalError("Nie uzupełniono komentarza. W celu przesłania zadania proszę uzupełnić komentarz");
		}
	}
}
