/*
 * Searches users with the "user" role that have a number, matching the reference_no criterion,
 * ignoring case, against number, full name or user name. Returns one page of number, user name and
 * full name, and keeps the full match count per thread for getDataChooserResultSize.
 */
package com.valdador.client.processes.invoices.datachoosers;

import com.valdador.client.utils.P0044Tools;
import com.valdador.pwfl.administration.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class P0044DataChooserReferenceNo {
	
	/**
	 * Holds the match count of the last search made on each thread.
	 */
	private static final ThreadLocal<Integer> iloscWynikow = ThreadLocal.withInitial(() -> 0);
	
	public static Logger log = Logger.getLogger(P0044DataChooserReferenceNo.class);

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		List<Map<String, String>> results = new ArrayList<Map<String, String>>();

		String input = mCriteria.get("reference_no");
		
		List<User> users = P0044Tools.PobierzOsobyPoRoliLista("user");
		
		for (User user : users) {

			// Users without a number are skipped, since they have no value for reference_no and
			// would fail the lower-casing below.
			if (user.getNumber() == null) {
				continue;
			}
			
			String userNo = user.getNumber();
			String userData = user.getFullName();
			String userId = user.getUserName();
			if (userNo.toLowerCase().contains(input.toLowerCase()) || userData.toLowerCase().contains(input.toLowerCase()) || userId.toLowerCase().contains(input.toLowerCase())) {
				Map<String, String> oneResult = new HashMap<String, String>();
				oneResult.put("reference_no", userNo);
				oneResult.put("reference_no_username", userId);
				oneResult.put("reference_name", userData);
				results.add(oneResult);
			}
		}

		iloscWynikow.set(results.size());

		// Example: 3 matches, start 0, limit 10 gives end 10, clamped to 3, so all three come
		// back.
		int nEndItem = nStartItem + nLimit;
		if (nEndItem >= results.size()) {
			nEndItem = results.size();
		}

		return results.subList(nStartItem, nEndItem);
	}

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return iloscWynikow.get();
	}
}
