/*
 * Lists document types for a category by the same steps. The name under "kategoria_dokumentu" is
 * mapped to its symbol via CategoryService and put back under that key, and the query is passed to
 * ClientDataChooser. Its total count is saved per thread so that getDataChooserResultSize, called
 * afterwards on the same thread, can return it.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.valdador.client.costdocuments.services.CategoryService;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * Klasa odpowiedzialna za wyswietlanie rodzajow dokumentu na podstawie liternika
 */

public class FindDocumentType {

	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	public static Logger log = Logger.getLogger(FindDocumentType.class);

	/**
	 * Returns the count set by the most recent getDataChooserResult call on the current thread.
	 */
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return size.get();
	}

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
			String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {

		String categoryName = mCriteria.get("kategoria_dokumentu");
		String categoryCode = CategoryService.getCategorySymbolByCategoryName(categoryName);

		log.debug("categoryCode: " + categoryCode);

		mCriteria.put("kategoria_dokumentu", categoryCode);

		ClientDataChooser clientDataChooser = new ClientDataChooser("");

		List<Map<String, String>> result = clientDataChooser.getDataChooserResult(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria,
				mCustomKeys);
		// The count is read from the same delegate instance that just ran the query, using the
		// already rewritten criteria.
		size.set(clientDataChooser.getDataChooserResultSize(mCriteria, mCustomKeys));

		return result;

	}
}
