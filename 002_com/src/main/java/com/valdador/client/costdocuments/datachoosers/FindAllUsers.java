/*
 * Looks up users through CustUserChooser after moving the search text from the criteria key
 * "konsultant" to "fullName", so the delegate filters on full name. getDataChooserResult changes
 * the caller's criteria map in place and stores the delegate's total count in a per-thread field,
 * which getDataChooserResultSize then returns.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.tools.CustUserChooser;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * Klasa odpowiedzialna za wyswietlanie wszystkich uzytkownikow
 */

public class FindAllUsers implements DataChooser {

	/**
	 * Per-thread count, so requests served on different threads keep separate totals; it reads 0
	 * until a result call has run on that thread.
	 */
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	private static Logger log = Logger.getLogger(FindAllUsers.class);

	/**
	 * Returns the count stored by the last getDataChooserResult call on the calling thread, so this
	 * must run after it.
	 */
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return size.get();
	}

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
			String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		String fullName = mCriteria.get("konsultant");
		mCriteria.remove("konsultant");
		log.info("Wyszukiwanie na podstawie wartosci zmiennej: " + fullName);
		mCriteria.put("fullName", fullName);

		CustUserChooser custUserChooser = new CustUserChooser();
		List<Map<String, String>> resuList = custUserChooser.getDataChooserResult(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys);
		size.set(custUserChooser.getDataChooserResultSize(mCriteria, mCustomKeys));
		
		return resuList;
	}
}
