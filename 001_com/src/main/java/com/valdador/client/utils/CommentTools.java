/*
 * Adds a workflow comment on behalf of an automatic activity, attaching it to the activity that
 * came before it. addComment asks getPreviousActivity for that activity's key, which is looked up
 * inside a Shark transaction, and then stores the comment through the comment service fetched once
 * when the class loads.
 */
package com.valdador.client.utils;

import com.talrarex.CUF.util.extension.SharkClientFunctions;
import com.valdador.pwfl.transaction.support.SharkTransactionCallback;
import com.valdador.pwfl.transaction.support.SharkTransactionTemplate;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.util.Date;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfmodel.WfActivity;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.TransactionStatus;

public class CommentTools {
	private static final CommentService commentService = ServiceFactory.getCommentService();

	private static Logger log = Logger.getLogger(CommentTools.class);

	public static void addComment(String processId, String activityId, String msg) {
		Comment comment = new Comment();
		comment.setProcessId(processId);
		// The comment is filed under the preceding activity, not under the one passed in; if the
		// lookup fails it carries the empty id returned below.
		comment.setActivityId(getPreviousActivity(processId, activityId));

		log.debug("Wstawiam komentarz do zadania o id: " + comment.getActivityId());

		comment.setComment(msg);
		comment.setUserId("admin");
		Date date = new Date();

		// Stored as epoch milliseconds taken from the current clock.
		comment.setTimestamp(date.getTime());

		commentService.createComment(comment);
	}

	private static String getPreviousActivity(final String processId, final String activityId) {

		log.debug("Pobieram poprzednie zadanie wzgledem zadania automatycznego o id: " + activityId);

		final SharkTransactionTemplate tx = new SharkTransactionTemplate();
		String previousActivityId = "";
		try {

			// The template runs the callback inside a Shark transaction and returns its result,
			// the key of the activity preceding activityId.
			previousActivityId = tx.execute(new SharkTransactionCallback<String>() {
				@Override
				public String doInSharkTransaction(SharkTransaction transaction, TransactionStatus status) throws Exception {

					WfActivity previousActivity = SharkClientFunctions.getPreviousActivity(transaction, processId, activityId);

					return previousActivity.key(transaction);
				}
			});
		} catch (TransactionException e) {
			log.error("Blad transakcji sharka: ", e);
		} catch (Exception e) {
			log.error("Blad pobrania poprzedniego zadania: ", e);
		}
		return previousActivityId;
	}

}
