/*
 * Lists users who hold a process role named by the custom key "variable". That key is replaced by
 * a "roles" entry, and the lookup is handed to CustUserChooser. The delegate's total is stored per
 * thread for the later getDataChooserResultSize call.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.tools.CustUserChooser;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * Klasa odpowiedzialna za wyswietlanie listy uzytkownikow na podstawie roli wybranej zmiennej
 */

public class FindUsersByRole implements DataChooser {

	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	private static Logger log = Logger.getLogger(FindUsersByRole.class);

	/**
	 * Returns 0 if no result call has run on this thread yet.
	 */
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return size.get();
	}

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
			String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {

		String groupVariable = mCustomKeys.get("variable");
		mCustomKeys.remove("variable");
		log.info("Wyszukiwanie na podstawie zmiennej: " + groupVariable);
		// The role is qualified by package and process id; for example, variable "X" becomes
		// "jas_fbg_dokumenty_koszt:dokumenty_k:X".
		mCustomKeys.put("roles", "jas_fbg_dokumenty_koszt:dokumenty_k:" + groupVariable);

		CustUserChooser custUserChooser = new CustUserChooser();
		List<Map<String, String>> resuList = custUserChooser.getDataChooserResult(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys);
		// Kept per thread for getDataChooserResultSize.
		size.set(custUserChooser.getDataChooserResultSize(mCriteria, mCustomKeys));
		
		return resuList;
	}
}
