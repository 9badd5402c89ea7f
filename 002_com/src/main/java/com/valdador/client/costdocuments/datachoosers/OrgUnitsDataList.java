/*
 * Lists organizational units as rows with "name" and "token", where token is the unit symbol. All
 * units are fetched, then either all are returned or only those matching the text in criteria key
 * "dzial_opisujacy_merytor". The list is paged in memory, and its full size is kept per thread for
 * getDataChooserResultSize, which reads it after the result call.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/*
 * Klasa odpowiedzialna za wywietlanie jednostek organizacyjnych
 */
public class OrgUnitsDataList implements DataChooser
{

	public static Logger log = Logger.getLogger(OrgUnitsDataList.class);
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
			String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys)
	{
		log.trace("*** OrgUnitsDataList - getDataChooserResult ***");
		OrganizationalUnitFinder orgUnitsFinder = FinderFactory.getOrganizationalUnitFinder();
		List<Map<String, String>> results = null;
		List<OrganizationalUnit> orgUnitsList = null;

		try
		{
			String currentName = mCriteria.get("dzial_opisujacy_merytor");

			results = new ArrayList<Map<String, String>>();
			orgUnitsList = orgUnitsFinder.getAll();

			// Blank or missing text means no filter.
			if (StringUtils.isBlank(currentName))
			{
				results = getAllOrgUnits(orgUnitsList);
			}
			else
			{
				results = getFoundOrgUnits(orgUnitsList, currentName);
			}

			// The count is stored before paging, so it is the total number of matches, not the
			// page length.
			size.set(results.size());
			int nEndItem = nStartItem + nLimit;
			if (nEndItem > results.size())
			{
				nEndItem = results.size();
			}
			// A start beyond the available rows resets to 0. For example, 15 rows with start 20
			// and limit 10 return all 15 rows instead of failing.
			if (nStartItem > nEndItem)
			{
				nStartItem = 0;
			}
			return results.subList(nStartItem, nEndItem);
		}
		catch (Exception e)
		{
			// On any exception, logs and returns null, leaving the stored count unchanged.
			log.error(e.getMessage(), e);
			log.error("Blad w obsludze dynamicznej listy zwiazanej z jednostkami organizacyjnymi");
			return null;
		}
	}

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys)
	{
		log.trace("*** OrgUnitsDataList - getDataChooserResultSize ***");
		return size.get();
	}

	private List<Map<String, String>> getAllOrgUnits(List<OrganizationalUnit> orgUnitsList)
	{
		List<Map<String, String>> listOfMaps = new ArrayList<Map<String, String>>();

		for (OrganizationalUnit orgUnit : orgUnitsList)
		{
			Map<String, String> orgUnitMap = new HashMap<String, String>();
			orgUnitMap.put("name", orgUnit.getName());
			orgUnitMap.put("token", orgUnit.getSymbol());
			listOfMaps.add(orgUnitMap);
		}
		return listOfMaps;
	}

	/**
	 * Matches the text case-insensitively as a substring of either the unit name or the symbol;
	 * for example, "fin" matches name "Finance" or symbol "FIN01".
	 */
	private List<Map<String, String>> getFoundOrgUnits(List<OrganizationalUnit> orgUnitsList, String currentName)
	{
		List<Map<String, String>> listOfMaps = new ArrayList<Map<String, String>>();

		for (OrganizationalUnit orgUnit : orgUnitsList)
		{
			String orgUnitName = orgUnit.getName();
			String orgUnitToken = orgUnit.getSymbol();
			if (orgUnitName.toLowerCase().contains(currentName.toLowerCase())
					|| orgUnitToken.toLowerCase().contains(currentName.toLowerCase()))
			{
				Map<String, String> orgUnitMap = new HashMap<String, String>();
				orgUnitMap.put("name", orgUnitName);
				orgUnitMap.put("token", orgUnitToken);
				listOfMaps.add(orgUnitMap);
			}
		}
		return listOfMaps;
	}
}
