/*
 * Sorts an exception into one of six fixed categories by its type, logs it, records the category
 * and the exception message as a comment on the given process activity, and then rethrows it. The
 * type checks run in order and the first match wins; any other type falls into the last category.
 */
package com.valdador.client.integration.selvalor;

import com.valdador.client.utils.CommentTools;

import java.io.IOException;
import java.text.ParseException;

import javax.xml.bind.JAXBException;
import javax.xml.soap.SOAPException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionHandler {
	private static final Logger log = LoggerFactory.getLogger(ExceptionHandler.class);

	/**
	 * Never returns normally, because every branch ends in logExceptionAndAddComment, which always
	 * throws.
	 */
	public static void handleException(Exception e, String processId, String activityId) {
		if (e instanceof ParseException) {
			logExceptionAndAddComment(e, "Błąd parsowania daty", processId, activityId);
		} else if (e instanceof IOException) {
			logExceptionAndAddComment(e, "Błąd I/O", processId, activityId);
		} else if (e instanceof UnsupportedOperationException) {
			logExceptionAndAddComment(e, "Niedozwolona operacja", processId, activityId);
		} else if (e instanceof JAXBException) {
			logExceptionAndAddComment(e, "Błąd generowania raportu XML", processId, activityId);
		} else if (e instanceof SOAPException) {
			logExceptionAndAddComment(e, "Błąd komunikacji z web servicem", processId, activityId);
		} else {
			logExceptionAndAddComment(e, "Nieznany błąd", processId, activityId);
		}
	}

	/**
	 * The comment text is the category message, a colon and e.getMessage(), so a null message
	 * shows as "null". The activity comment is written before the rethrow, so it is recorded even
	 * though the caller's flow is cut off.
	 */
	private static void logExceptionAndAddComment(Exception e, String msg, String processId, String activityId) {
		log.error(msg + ": {}", e);
		CommentTools.addComment(processId, activityId, msg + ": " + e.getMessage());
		// Wrapping in RuntimeException lets callers that declare no checked exceptions propagate
		// any caught Exception.
		throw new RuntimeException(e);
	}
}
