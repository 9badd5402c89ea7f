/*
 * Returns a fixed list of invoice type codes with descriptions, choosing the description language
 * from the user's "language" setting. "norske", in any case, gives Norwegian descriptions; any
 * other value, or null, gives Polish ones. The search text and sort arguments are not read, so
 * every call returns the same list for a given user, paged and with its count kept per thread.
 */
package com.valdador.client.processes.invoices.datachoosers;

import com.talrarex.database.DBManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class P0044DataChooserInvoiceType {

	/**
	 * Holds the list size from the last call on each thread.
	 */
	private static final ThreadLocal<Integer> iloscWynikow = ThreadLocal.withInitial(() -> 0);

	public static Logger log = Logger.getLogger(P0044DataChooserInvoiceType.class);

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		List<Map<String, String>> results = new ArrayList<Map<String, String>>();

		String username = mCriteria.get("sTaskUserName");

		// The language is read from the database on every call.
		DBManagement dbm = new DBManagement();

		String userlang = dbm.GetUserData(username, "language");
		// A new map is made before each entry, so no two list entries share a map.
		Map<String, String> oneResult;

		// setup jezyka
		if (userlang != null && userlang.compareToIgnoreCase("norske") == 0) {
			// Norwegia

			oneResult = new HashMap<String, String>();
			// Both lists hold the same nine codes in the same order, so positions 0 to 8 mean the
			// same code in either language.
			oneResult.put("invoice_type_id", "AA");
			oneResult.put("invoice_type_description", "Anleggskontering");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "KG");
			oneResult.put("invoice_type_description", "Kreditorer kred.nota");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "DG");
			oneResult.put("invoice_type_description", "Debitorer kreditnota");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "KR");
			oneResult.put("invoice_type_description", "Kreditorer faktura");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "RE");
			oneResult.put("invoice_type_description", "Invoice receipt");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "DR");
			oneResult.put("invoice_type_description", "Debitorer faktura");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "SA");
			oneResult.put("invoice_type_description", "Artskontobilag");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "YI");
			oneResult.put("invoice_type_description", "G/L acc doc all oth");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "YR");
			oneResult.put("invoice_type_description", "Import invoice");
			results.add(oneResult);

		} else {

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "AA");
			oneResult.put("invoice_type_description", "Środki trwałe");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "KG");
			oneResult.put("invoice_type_description", "Nota uznaniowa dostawcy");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "DG");
			oneResult.put("invoice_type_description", "Nota uznaniowa odbiorcy");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "KR");
			oneResult.put("invoice_type_description", "Faktura dostawcy");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "RE");
			oneResult.put("invoice_type_description", "Przyjęcie faktury");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "DR");
			oneResult.put("invoice_type_description", "Faktura odbiorcy");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "SA");
			oneResult.put("invoice_type_description", "Dokument konta KG");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "YI");
			oneResult.put("invoice_type_description", "Tworzenie rezerw odwracalnych");
			results.add(oneResult);

			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "YR");
			oneResult.put("invoice_type_description", "Faktura dostawcy z importu");
			results.add(oneResult);
			
			// KA exists only in the non-Norwegian list and is added last, after the nine shared
			// codes.
			oneResult = new HashMap<String, String>();
			oneResult.put("invoice_type_id", "KA");
			oneResult.put("invoice_type_description", "Dokument żądania korekty");
			results.add(oneResult);

		}

		// The size call returns this count, 9 or 10, from the latest call on the calling thread.
		iloscWynikow.set(results.size());

		// Example: 10 items, start 5, limit 10 gives end 15, clamped to 10, so items 5 to 9 come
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
