/*
 * Lists users with the "consultant" role whose full name or user name contains the "consultant"
 * criterion, ignoring case, and returns one page of user name and full name pairs. The full match
 * count is kept per thread for getDataChooserResultSize.
 */
package com.valdador.client.processes.invoices.datachoosers;

import com.valdador.client.utils.P0044Tools;
import com.valdador.pwfl.administration.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class P0044DataChooserConsultant {

	/**
	 * Holds the match count of the last search made on each thread.
	 */
	private static final ThreadLocal<Integer> iloscWynikow = ThreadLocal.withInitial(() -> 0);
	
	public static Logger log = Logger.getLogger(P0044DataChooserConsultant.class);

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		List<Map<String, String>> results = new ArrayList<Map<String, String>>();

		String input = mCriteria.get("consultant");
		
		// pobranie konsultantów
		List<User> users = P0044Tools.PobierzOsobyPoRoliLista("consultant");
		
		for (User user : users) {
			String userData = user.getFullName();
			String userId = user.getUserName();
			// An empty criterion is a substring of every name, so every consultant matches.
			if (userData.toLowerCase().contains(input.toLowerCase()) || userId.toLowerCase().contains(input.toLowerCase())) {
				Map<String, String> oneResult = new HashMap<String, String>();
				oneResult.put("consultant_username", userId);
				oneResult.put("consultant", userData);
				results.add(oneResult);
			}
		}

		// Kept per thread, so the size call reports the latest search on the calling thread.
		iloscWynikow.set(results.size());

		// Example: 7 matches, start 5, limit 10 gives end 15, clamped to 7, so items 5 and 6 come
		// back. A start above the count makes subList throw.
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
