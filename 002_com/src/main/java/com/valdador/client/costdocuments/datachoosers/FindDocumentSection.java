/*
 * Lists document sections for a category. The category name under criteria key
 * "kategoria_dokumentu" is turned into its symbol through CategoryService and written back under
 * the same key, then ClientDataChooser runs the query. The delegate's total is kept per thread for
 * getDataChooserResultSize, so that call only reflects a result call made earlier on the same
 * thread.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.valdador.client.costdocuments.services.CategoryService;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * Klasa odpowiedzialna za wyswietlanie listy sekcji dokumentu na podstawie liternika kategorii
 */

public class FindDocumentSection {

	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	public static Logger log = Logger.getLogger(FindDocumentSection.class);

	/**
	 * Returns the count from the most recent getDataChooserResult call on the calling thread.
	 */
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return size.get();
	}

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
			String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		
		String categoryName = mCriteria.get("kategoria_dokumentu");
		String categoryCode = CategoryService.getCategorySymbolByCategoryName(categoryName);

		log.debug("categoryCode: " + categoryCode);
		// Overwrites the name with the symbol in the caller's map, so the delegate sees only the
		// symbol.
		mCriteria.put("kategoria_dokumentu", categoryCode);

		ClientDataChooser clientDataChooser = new ClientDataChooser("");

		List<Map<String, String>> result = clientDataChooser.getDataChooserResult(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria,
				mCustomKeys);
		size.set(clientDataChooser.getDataChooserResultSize(mCriteria, mCustomKeys));
		return result;

	}
}
