/*
 * Offers the companies (org units) that have at least one user with the "osoba_merytoryczna" role.
 * They are loaded through CustOrgUnitFinder, then filtered and paged on "ou_name" by
 * CustDataChooserFormater using the key value taken from the criteria.
 * DataChooserTools.checkNoOfResults then makes a final check, receiving this chooser and the key
 * column. The size is stored per thread for getDataChooserResultSize.
 */
package com.valdador.client.processes.faktury;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.tools.CustDataChooserFormater;
import com.valdador.client.tools.CustOrgUnitFinder;
import com.valdador.client.tools.DataChooserTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Data Chooser dla procesu Spółka Proces Faktury
 */
public class DCSpolka implements DataChooser {

    public static Logger log = Logger.getLogger(DCSpolka.class);
    private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
    /**
     * Key column name handed to checkNoOfResults; it matches the "ou_name" field the formatter
     * filters on.
     */
    public static String nameDCKEYColumnForQuery = "ou_name";

    public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
	return size.get();
    }

    @Override
    public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
	    String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {

	// pobieranie spółek
	CustOrgUnitFinder custOrgUnitFinder = new CustOrgUnitFinder();
	List<Map<String, String>> result = custOrgUnitFinder.findOrgUnitsWithUserWithRoleAsDCList("osoba_merytoryczna");

	// filtrowanie po danym KEY właściwy do tablicy
	List<String> fieldsFilterByFieldValue = new ArrayList<String>();
	fieldsFilterByFieldValue.add("ou_name");
	CustDataChooserFormater clientDataChooserFormater = new CustDataChooserFormater("", fieldsFilterByFieldValue,
		"ou_name", nStartItem, nLimit);
	// The formatter must take its key value from the criteria before formatDataChooserData runs,
	// because that value drives the filtering.
	clientDataChooserFormater.setDCKeyValueFromCriteria(mCriteria);
	result = clientDataChooserFormater.formatDataChooserData(result);

	// filtrowanie ostatnie, wymagane do weryfikacji czy wynik jest prawidłowy
	size.set(0);
	result = DataChooserTools.checkNoOfResults(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria,
		mCustomKeys, this, nameDCKEYColumnForQuery, result);
	// If nothing set a count during the check, the formatter's size from its last search is used
	// instead.
	if (size.get() == 0) {
	    size.set(clientDataChooserFormater.getLastSearchSize());
	}
	return result;
    }

}
