/*
 * Lists users who hold the invoice process's substantive-reviewer role in the company chosen on
 * the form, by passing that choice to CustUserChooser and relaying its rows and count; a blank
 * company gives an empty list and a size of 0.
 */
package com.valdador.client.processes.faktury;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.tools.CustUserChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Data Chooser dla procesu Osoba Merytoryczna Proces Faktury
 */
public class DCOsobaMerytoryczna implements DataChooser {

    public static Logger log = Logger.getLogger(DCOsobaMerytoryczna.class);
    private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);

    public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
	return size.get();
    }

    @Override
    public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
	    String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
	log.trace("*** DCOsobaMerytoryczna - getDataChooserResult ***");
	// "spolka_symbol" must be present: trim would throw on null.
	String sDzialSymbol = mCriteria.get("spolka_symbol");
	if (sDzialSymbol.trim().isEmpty()) {
	    size.set(0);
	    return new ArrayList<Map<String, String>>();
	}
	// Both keys are written into the caller's own mCustomKeys map, so they stay there after the
	// call; CustUserChooser receives them through that same map.
	mCustomKeys.put("roles", "proces_faktur:box_faktury:osoba_merytoryczna");
	mCustomKeys.put("ouSymbols", sDzialSymbol);

	CustUserChooser custUserChooser = new CustUserChooser();

	List<Map<String, String>> resuList = custUserChooser.getDataChooserResult(nStartItem, nLimit, sOrderProperty,
		sOrder, mCriteria, mCustomKeys);
	// The count is read from the same chooser instance straight after its result call, with the
	// same maps, and stored for this thread.
	size.set(custUserChooser.getDataChooserResultSize(mCriteria, mCustomKeys));

	return resuList;
    }

}
