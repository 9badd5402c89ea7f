/*
 * Static helpers for workflow client code: converting query rows into object-valued maps, building
 * a surname-first display name for a user, and saving a process comment through a given
 * CommentService.
 */
package com.valdador.client.tools;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tools {
	private static final Logger log = LoggerFactory.getLogger(Tools.class);

	public Tools() {
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> convertToDCResultObject(List<Map<String, String>> resultsDB, long size) {

		List<Map<String, Object>> results = new ArrayList<>();
		// Each row becomes a new HashMap with the same keys and values, kept in the same row order
		// as resultsDB.
		for (Map<String, String> hashMap : resultsDB) {
			Map<String, Object> oneResult = new HashMap<String, Object>();
			for (Object key : hashMap.keySet()) {
				String keyConverted = (String) key;
				oneResult.put(keyConverted, hashMap.get(key));
			}
			results.add(oneResult);
			size++;
		}

		return results;
	}

	/**
	 * Returns "" when no user has that user name. A missing name part becomes empty, so last name
	 * "Last" with no first name gives "Last ".
	 */
	public static String getReverseNameByUserId(String userName, UserFinder userFinder) {
		String reverseName = "";
		User user = userFinder.findByUserName(userName);
		if (user != null) {
			String lastName = "";
			if (user.getLastName() != null) {
				lastName = user.getLastName();
			}
			String firstName = "";
			if (user.getFirstName() != null) {
				firstName = user.getFirstName();
			}
			reverseName = lastName + " " + firstName;
			log.debug("ReverseName: " + reverseName);
		}
		return reverseName;
	}

	/**
	 * Fills a new Comment from the arguments and hands it to cs.createComment for storage.
	 */
	public static void addComment(String processId, String activityId, String userId, String commentMsg, Long timeStamp, CommentService cs) {
		Comment comment = new Comment();
		comment.setProcessId(processId);
		comment.setActivityId(activityId);
		comment.setTimestamp(timeStamp);
		comment.setUserId(userId);
		comment.setComment(commentMsg);
		cs.createComment(comment);
	}

}
