/*
 * Supplies payment terms and gives each term a computed payment date. Rows come from
 * ExecuteQueryDataChooser, pass the final check in DataChooserTools, and their count is stored per
 * thread. Each row then gets "data_platnosci", computed as the document issue date plus the term's
 * number of days in yyyy-MM-dd form. When the issue date or the day count cannot be used, the sale
 * date from the criteria is copied instead.
 */
package com.valdador.client.processes.faktury;

import com.talrarex.CUF.util.DataChoosers.ExecuteQueryDataChooser;
import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.tools.DataChooserTools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Data Chooser dla procesu Warunki Płatności Proces Faktury
 */
public class DCWarunkiPlatnosci implements DataChooser {

    private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
    public static Logger log = Logger.getLogger(DCWarunkiPlatnosci.class);
    public static String nameDCKEYColumnForQuery = "warunek_platnosci";
    /**
     * Key of the field added to every returned record.
     */
    public static String dataPlatnosciId = "data_platnosci";

    public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
	return size.get();
    }

    @Override
    public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
	    String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {

	List<Map<String, String>> result = new ArrayList<Map<String, String>>();

	ExecuteQueryDataChooser qdc = new ExecuteQueryDataChooser();
	result = qdc.getDataChooserResult(nStartItem, nLimit, "", "", mCriteria, mCustomKeys);

	// filtrowanie ostatnie, wymagane do weryfikacji czy wynik jest
	// prawidłowy
	size.set(0);
	result = DataChooserTools.checkNoOfResults(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria,
		mCustomKeys, this, nameDCKEYColumnForQuery, result);
	if (size.get() == 0) {
	    size.set(qdc.getDataChooserResultSize(mCriteria, mCustomKeys));
	}

	log.debug("Ustawiam odpowiednią datę płatności ");
	String sWarPlatnosciLiczba;
	Integer iLiczbaDni = null;
	// SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll over
	// rather than fail.
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	Calendar cDataWystawieniaDokumentu = Calendar.getInstance();
	try {
	    // This first parse only checks that the issue date can be read; on failure the calendar
	    // becomes null and every record falls back to the sale date.
	    cDataWystawieniaDokumentu.setTime((df.parse(mCriteria.get("data_wystawienia_dokume"))));
	} catch (Exception ex) {
	    cDataWystawieniaDokumentu = null;
	}
	for (Map<String, String> record : result) {
	    sWarPlatnosciLiczba = record.get("warunek_platnosci_liczba");
	    if (cDataWystawieniaDokumentu != null && sWarPlatnosciLiczba != null && !sWarPlatnosciLiczba.isEmpty()) {
		try {
		    // The date is parsed again for each record because add changes the shared calendar;
		    // without it, terms of 14 and then 30 days would give the second record 44 days after
		    // issue.
		    cDataWystawieniaDokumentu.setTime((df.parse(mCriteria.get("data_wystawienia_dokume"))));
		    // A day count that is not an integer, such as "14 dni", throws here and the record
		    // gets the sale date through the catch.
		    iLiczbaDni = Integer.valueOf(sWarPlatnosciLiczba);
		    cDataWystawieniaDokumentu.add(Calendar.DATE, iLiczbaDni);
		    record.put(dataPlatnosciId, df.format(cDataWystawieniaDokumentu.getTime()));
		} catch (Exception ex) {
		    log.debug("Nie powiodło się ustawienie dla " + record.get("warunek_platnosci_liczba"));
		    record.put(dataPlatnosciId, mCriteria.get("data_sprzedazy"));

		}
	    } else {
		// A missing or empty day count also gets the sale date, which is null if "data_sprzedazy"
		// is absent from the criteria.
		record.put(dataPlatnosciId, mCriteria.get("data_sprzedazy"));
	    }
	}
	return result;
    }

}
