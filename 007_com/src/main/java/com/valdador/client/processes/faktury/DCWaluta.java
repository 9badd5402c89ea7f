/*
 * Supplies the currency list for an invoice. It needs the document issue date. It runs the
 * configured query through ExecuteQueryDataChooser, applies the final result check from
 * DataChooserTools and records the row count per thread. It then passes the rows and the issue
 * date to Tools.getCurrencyExchange. Any failure along the way is logged and yields an empty list
 * with a size of 0.
 */
package com.valdador.client.processes.faktury;

import com.talrarex.CUF.util.DataChoosers.ExecuteQueryDataChooser;
import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.tools.DataChooserTools;
import com.valdador.util.extension.P9001.tools.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Data Chooser dla procesu Waluta
 * 
 */
public class DCWaluta implements DataChooser {

    private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
    public static Logger log = Logger.getLogger(DCWaluta.class);

    public static String nameDCKEYColumnForQuery = "waluta";

    public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
	return size.get();
    }

    @Override
    public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
	    String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
	// A missing issue-date key makes isEmpty below throw a NullPointerException inside the try,
	// which ends in the same empty result as a blank date.
	String sDataWystawieniaDokumentu = mCriteria.get("data_wystawienia_dokume");
	List<Map<String, String>> result = new ArrayList<Map<String, String>>();
	try {
	    // The blank date is turned into an exception so that it reaches the single catch path,
	    // which logs the message and returns an empty list.
	    if (sDataWystawieniaDokumentu.isEmpty()) {
		size.set(0);
		throw new Exception("Data wystawienia dokumentu jest pusta");
	    } else {
		ExecuteQueryDataChooser qdc = new ExecuteQueryDataChooser();
		// The query chooser gets empty order arguments; the caller's sort property and direction
		// are only passed on to checkNoOfResults.
		result = qdc.getDataChooserResult(nStartItem, nLimit, "", "", mCriteria, mCustomKeys);
		// filtrowanie ostatnie, wymagane do weryfikacji czy wynik jest
		// prawidłowy
		size.set(0);
		result = DataChooserTools.checkNoOfResults(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria,
			mCustomKeys, this, nameDCKEYColumnForQuery, result);
		// If the check stored no count, the query chooser's own size is used.
		if (size.get() == 0) {
		    size.set(qdc.getDataChooserResultSize(mCriteria, mCustomKeys));
		}
		Tools tools = new Tools();
		// The exchange step runs after the size is fixed, so the size comes from the query and the
		// check, not from the converted list.
		result = tools.getCurrencyExchange(result, sDataWystawieniaDokumentu);
	    }
	} catch (Exception ex) {
	    log.error(ex.getMessage());
	    size.set(0);
	    return new ArrayList<Map<String, String>>();
	}
	return result;

    }

}
