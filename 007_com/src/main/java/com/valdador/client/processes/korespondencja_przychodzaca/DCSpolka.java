/*
 * Lists, for a data chooser, the organizational units in which some position holds the role
 * adresat_korespondencji. The units are narrowed to those the task user registers for.
 * CustDataChooserFormater then filters them by the typed text against ou_name, sorts them by
 * ou_name and pages them, and the result passes through checkNoOfResults. The total is kept per
 * thread in size, so getDataChooserResultSize reports the last search made on the same thread.
 */
package com.valdador.client.processes.korespondencja_przychodzaca;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.tools.CustDataChooserFormater;
import com.valdador.client.tools.CustOrgUnitFinder;
import com.valdador.client.tools.DataChooserTools;
import com.valdador.client.tools.SQLTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DCSpolka implements DataChooser {
	public static Logger log = Logger.getLogger(DCSpolka.class);
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	public static String nameDCKEYColumnForQuery = "spolka";
	/**
	 * Reads every row of the table; the login match is done in Java, ignoring case.
	 */
	private static final String REGISTER_USER_OUS_QUERY = "SELECT * FROM pm_box_rejestrujacy_korespondencje"; 

	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria,
			Map<String, String> mCustomKeys) {

		return size.get();
	}

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem,
			int nLimit, String sOrderProperty, String sOrder,
			Map<String, String> mCriteria, Map<String, String> mCustomKeys) {

		CustOrgUnitFinder custOrgUnitFinder = new CustOrgUnitFinder();//znajdz jednostki z userem

		List<Map<String, String>> result = 
				custOrgUnitFinder.findOrgUnitsWithUserWithRoleAsDCList("adresat_korespondencji");//z nich wez te z konkretna rola

		String sTaskUserName = mCriteria.get("sTaskUserName");

		// Runs before the text filter, so paging and counting apply only to the user's units.
		result = filterByDefindByUserOrganization(sTaskUserName, result);

		List<String> fieldsFilterByFieldValue = new ArrayList<String>();

		fieldsFilterByFieldValue.add("ou_name");

		CustDataChooserFormater clientDataChooserFormater = 
				new CustDataChooserFormater("", fieldsFilterByFieldValue, "ou_name", nStartItem, nLimit);//dodajemy wartoÅ›c filtrowania

		clientDataChooserFormater.setDCKeyValueFromCriteria(mCriteria);//pobieramy dynamicznÄ… wartoÅ›c

		result = clientDataChooserFormater.formatDataChooserData(result);//spartoÅ›ciuj

		// Reset so that a rerun from checkNoOfResults, which calls back into this method, can set
		// the count; a non-zero value after the call comes from that rerun.
		size.set(0);

		result = DataChooserTools.checkNoOfResults(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys, this, 
				nameDCKEYColumnForQuery, result);

		// Without a rerun, the count is the number of units left after text filtering, before
		// paging.
		if (size.get() == 0)
			size.set(clientDataChooserFormater.getLastSearchSize());

		return result; 
	}

	/**
	 * Keeps the units whose ou_symbol equals a symbol_spolki from the user's rows. For rows naming
	 * S1 and units S1 and S2 the result is S1; if no unit matches, the full list is returned.
	 */
	private List<Map<String, String>> filterByDefindByUserOrganization(String sTaskUserName, List<Map<String, String>> allOus) {

		SQLTools sqlTools = new SQLTools();

		List<Map<String, Object>>  queryResult = new ArrayList<Map<String,Object>>();

		// login porownujemy bez wzgledu na wielkosc liter
		for(Map<String, Object> row : sqlTools.selectQuery(REGISTER_USER_OUS_QUERY)) {

			Object login = row.get("login_rejestrujacego");

			if (login != null && login.toString().equalsIgnoreCase(sTaskUserName)) {

				queryResult.add(row);
			}
		}

		List<Map<String, String>>  result = new ArrayList<Map<String,String>>();

		for(Map<String, String> record : allOus) {

			String sFindOu = record.get("ou_symbol");

			for(Map<String, Object> findOusByUser : queryResult) {

				String sUserOu = (String)findOusByUser.get("symbol_spolki");

				if (sUserOu.equals(sFindOu)) {

					result.add(record);

					// Stops at the first match, so a unit named in several rows is added once.
					break;
				}
			}

		}

		if (result.size() == 0) {

			result = allOus;
		}

		return result;
	}

}
