/*
 * Builds a user list of people who hold the role named by custom key "variable" in package
 * "jas_fbg_dokumenty_koszt", process "dokumenty_k". Each row gives fullName, userName, areaToken
 * and areaName. getPersonsWithRole first collects the logins that hold the role. The criteria then
 * pick one of three searches: by unit symbol, by typed name, or over every unit. Results are paged
 * in memory, and the full count is saved per thread for getDataChooserResultSize, which must be
 * called after the result call.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.structure.RoleService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/*
 * Klasa odpowiedzialna za wyswietlanie uzytkownikow na podstawie wybranej jednostki organizacyjnej
 */
public class FindUsersByUnit implements DataChooser
{
	public static Logger log = Logger.getLogger(FindUsersByUnit.class);
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	/**
	 * These finders are shared by all calls and fetched once, when the class loads.
	 */
	private static final UserFinder userFinder = FinderFactory.getUserFinder();
	private static final OrganizationalUnitFinder orgUnitFinder = FinderFactory.getOrganizationalUnitFinder();

	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
			String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys)

	{
		log.trace("*** FindUsersByUnit - getDataChooserResult ***");
		String roleId = mCustomKeys.get("variable");
		String packageId = "jas_fbg_dokumenty_koszt";
		String processDefId = "dokumenty_k";
		String currentUnit = mCriteria.get("symbol_jednostki_organi");
		String currentUser = mCriteria.get("osoba_opisujaca_merytor");
		log.info("Wyszukiwanie na podstawie zmiennej: " + currentUnit);

		List<Map<String, String>> results = null;
		List<String> roleLogins = null;

		try
		{
			boolean findByArea = false;
			// Role logins are fetched first; each branch below keeps only users whose login is in
			// this list.
			roleLogins = getPersonsWithRole(packageId, processDefId, roleId);
			results = new ArrayList<Map<String, String>>();

			// When a unit is given, only members of that unit are listed, and every row carries
			// that unit's symbol and name. This is the only case that can gain the combined
			// "wszyscy" row.
			if (!StringUtils.isBlank(currentUnit))
			{
				findByArea = true;
				OrganizationalUnit orgUnit = orgUnitFinder.findBySymbol(currentUnit);
				List<User> users = userFinder.findByOU(currentUnit);
				for (User user : users)
				{
					if (roleLogins.contains(user.getUserName()))
					{
						Map<String, String> userMap = new HashMap<String, String>();
						userMap.put("fullName", user.getFullName());
						userMap.put("userName", user.getUserName());
						userMap.put("areaToken", orgUnit.getSymbol());
						userMap.put("areaName", orgUnit.getName());
						results.add(userMap);
					}
				}
			}
			else if (StringUtils.isBlank(currentUnit))
			{
				findByArea = false;

				// With no unit and no name, users of all units are searched, with one row for each
				// unit the user belongs to, so a user in two units appears twice.
				if (StringUtils.isBlank(currentUser))
				{
					List<User> users = userFinder.findByOUs(getOrgUnitSumbols());
					for (User user : users)
					{
						if (roleLogins.contains(user.getUserName()))
						{
							List<OrganizationalUnit> orgUnit = orgUnitFinder.findByUserName(user.getUserName());
							for (OrganizationalUnit currentOrgUnit : orgUnit){
								Map<String, String> userMap = new HashMap<String, String>();
								userMap.put("fullName", user.getFullName());
								userMap.put("userName", user.getUserName());
								userMap.put("areaToken", currentOrgUnit.getSymbol());
								userMap.put("areaName", currentOrgUnit.getName());
								results.add(userMap);
							}
						}
					}
				}
				else
				{
					findByArea = false;

					// When a name is given, it is matched case-insensitively as a substring of
					// each full name; for example, typed "ab" matches "XABY". Matches then pass
					// the role filter and get one row per unit.
					List<User> foundUsers = new ArrayList<User>();
					List<User> users = userFinder.getAll();
					for (User user : users)
					{
						String fullName = user.getFullName().toLowerCase();
						String insertedName = currentUser.toLowerCase();
						if (StringUtils.contains(fullName, insertedName))
						{
							foundUsers.add(user);
						}
					}

					for (User foundUser : foundUsers)
					{
						if (roleLogins.contains(foundUser.getUserName()))
						{
							List<OrganizationalUnit> orgUnit = orgUnitFinder.findByUserName(foundUser.getUserName());
							for (OrganizationalUnit currentOrgUnit : orgUnit){
								Map<String, String> userMap = new HashMap<String, String>();
								userMap.put("fullName", foundUser.getFullName());
								userMap.put("userName", foundUser.getUserName());
								userMap.put("areaToken", currentOrgUnit.getSymbol());
								userMap.put("areaName", currentOrgUnit.getName());
								results.add(userMap);
							}
						}
					}
				}
			}
			// The combined row is added only after a unit search with two or more matches, and
			// before the size is stored, so the count includes it.
			if (results.size() >= 2 && findByArea == true)
			{
				addAllUsersPositionToList(results);
			}
			size.set(results.size());
			// Paging happens in memory. For example, 25 rows with start 20 and limit 10 return
			// rows 20 to 24. With 15 rows and start 20, start resets to 0 and all 15 rows are
			// returned.
			int nEndItem = nStartItem + nLimit;
			if (nEndItem > results.size())
			{
				nEndItem = results.size();
			}
			if (nStartItem > nEndItem)
			{
				nStartItem = 0;
			}
			return results.subList(nStartItem, nEndItem);
		}
		catch (Exception e)
		{
			// Any exception is logged and null is returned; the size is not updated, so the size
			// call still reports this thread's previous count.
			log.error(e.getMessage(), e);
			log.error("Blad w obsludze dynamicznej listy zwiazanej z użytkownikami nalezacymi do danej jednostki");
			return null;
		}
	}

	/**
	 * Collects the symbol of every organizational unit, used to search users across all units.
	 */
	private List<String> getOrgUnitSumbols(){
		List<String> orgUnitsSymbols = new ArrayList<String>();
		OrganizationalUnitFinder orgUnitFinder = FinderFactory.getOrganizationalUnitFinder();
		List<OrganizationalUnit> orgUnitsList = orgUnitFinder.getAll();
		for(OrganizationalUnit orgUnit : orgUnitsList){
			orgUnitsSymbols.add(orgUnit.getSymbol());
		}

		return orgUnitsSymbols;
	}

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys)
	{
		log.trace("*** FindUsersByUnit - getDataChooserResultSize ***");
		return size.get();
	}

	/**
	 * Resolves the role by package, process definition and role id, then returns the logins of the
	 * users assigned to that role's numeric id.
	 */
	public static ArrayList<String> getPersonsWithRole(String sPackageId, String sProcessDefId, String sRoleId)
	{
		log.debug(" ****** Przystepuje do wykonania funkcji pobierajacej osoby po roli ****** ");
		ArrayList<String> personsLogins = new ArrayList<String>();
		RoleService roleService = ServiceFactory.getRoleService();
		UserFinder userFinder = FinderFactory.getUserFinder();
		log.debug(" ****** Pobieram osoby o roli : " + sRoleId + " dla id pakietu : " + sPackageId
				+ " oraz process definition id " + sProcessDefId + "  ****** ");
		Role role = roleService.getRole(sPackageId, sProcessDefId, sRoleId);
		Long lRoleId = role.getId();
		List<User> usersWithRole = userFinder.findByRoleId(lRoleId);
		for (User currentUser : usersWithRole)
		{
			personsLogins.add(currentUser.getUserName());
		}
		log.debug(" ****** Pobralem loginy : " + personsLogins.size() + " osob ****** ");
		return personsLogins;
	}

	/**
	 * Appends a row named "wszyscy" whose userName joins every listed login with ";" (for example,
	 * "a" and "b" give "a;b"), tagged with the first row's area. The caller passes at least two
	 * rows.
	 */
	private void addAllUsersPositionToList(List<Map<String, String>> usersList)
	{
		String newPositionText = "wszyscy";
		StringBuilder allUsersLogins = new StringBuilder("");
		for (Map<String, String> user : usersList)
		{
			String userName = user.get("userName");
			allUsersLogins.append(userName).append(";");
		}
		// Drops the trailing separator left by the loop.
		allUsersLogins.deleteCharAt(allUsersLogins.length() - 1);
		Map<String, String> allUsersMap = new HashMap<String, String>();
		allUsersMap.put("fullName", newPositionText);
		allUsersMap.put("userName", allUsersLogins.toString());
		allUsersMap.put("areaToken", usersList.get(0).get("areaToken"));
		allUsersMap.put("areaName", usersList.get(0).get("areaName"));
		usersList.add(allUsersMap);
	}
}
