package com.valdador.client.processes.korespondencja_przychodzaca;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.tools.CustUserChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Chooser for the addressee field. Results depend on the company symbol already chosen on the
 * form.
 */
public class DCAdresat implements DataChooser {

	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	public static Logger log = Logger.getLogger(DCAdresat.class);

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		
		return DCAdresat.size.get();
	}

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, 
			Map<String, String> mCriteria, Map<String, String> mCustomKeys) {

		String sDzialSymbol = mCriteria.get("spolka_symbol");		

		// A blank company symbol yields an empty list and zeroes the stored size, so the next size
		// request also reports nothing.
		if (sDzialSymbol.trim().isEmpty()){

			DCAdresat.size.set(0);
			return new ArrayList();
		}

		mCustomKeys.put("roles", "box_kor_prz:box_kor_prz:"+"adresat_korespondencji"); //w Tokenie mamy roles = role, ktÃ³re muszÄ… byÄ‡ na jednym stanowisku

		mCustomKeys.put("ouSymbols", sDzialSymbol); //chowamy symbol wydzialu do customKeys

		CustUserChooser custUserChooser = new CustUserChooser(); //zamieniamy UOpis na FullName, poniewaÅ¼ w Tokenie mamy szukaÄ‡ dla FullName

		List<Map<String, String>> resuList = custUserChooser.getDataChooserResult(nStartItem, nLimit, sOrderProperty, sOrder, 
				mCriteria, mCustomKeys); //wyszukujemy dane

		// getDataChooserResultSize only returns this per-thread value, so it must be refreshed after
		// every search.
		DCAdresat.size.set(custUserChooser.getDataChooserResultSize(mCriteria, mCustomKeys)); //pobieramy numer wielkoÅ›ci zwroconych danych

		return resuList;
	}

}
