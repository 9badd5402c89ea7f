/*
 * Lists users who hold the process role opisujacy_merytorycznie for a data chooser, as rows of
 * full name and login. getDataChooserResult narrows the role holders to the chosen department and
 * its sub-units when one is given. getResultWithProperFormat then lists, after a blank first row,
 * the role holders who belong to the company unit before the others. The unpaged count goes to a
 * thread-local read by getDataChooserResultSize.
 */
package com.valdador.client.invoices.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.ClientTools;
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

/**
 * Pobiera i zwraca listę osób z roli opisującego merytorycznie (zawężoną do wybranego departamentu,
 * użytkownicy spółki na początku). Mapowanie -> (nazwisko i imie, login):
 */
public class DescribingPerson implements DataChooser {

	public static Logger log = Logger.getLogger(DescribingPerson.class);
	/**
	 * Per-thread unpaged row count from the latest successful getDataChooserResult call, blank row
	 * included.
	 */
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.talrarex.util.form.datachooser.DataChooser#getDataChooserResult
	 * (int, int, java.lang.String, java.lang.String, java.util.Map,
	 * java.util.Map)
	 */
	@Override
	public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty,
			String order, Map<String, String> criteria, Map<String, String> customKeys) {

		log.trace("************************* getDataChooserResult() ********************");
		UserFinder ufUserFinder = FinderFactory.getUserFinder();
		OrganizationalUnitFinder OrgUnitFinder = FinderFactory.getOrganizationalUnitFinder();
		RoleService rsRoleService = ServiceFactory.getRoleService();

		List<Map<String, String>> results = null;
		List<User> lDepartmentUsers = null;
		List<User> lCompanyUsers = null;
		List<User> lAllDescribingPeople=null;
		List<OrganizationalUnit> lDepartmentWithSubOrgs=new ArrayList<>();
		String[] sMappings = {"opisujacy_meryt", "opisujacy_meryt_login"
				};

		Role rDescribingPerson = null;
		OrganizationalUnit ouDepartment = null;
		String sDescribingPersonId = "opisujacy_merytorycznie";
		String filter=null;

		try {
			filter = criteria.get("GetDataChooserContentServlet_parameter_query");
			// Company users come from the symbol_spolki unit alone, without sub-units, and they
			// only decide ordering, not who is listed.
			lCompanyUsers = ufUserFinder.findByOU(criteria.get("symbol_spolki")); 
			rDescribingPerson = rsRoleService.getRole(customKeys.get("packageId"), customKeys.get("processDefId"), sDescribingPersonId);

	    	// Without the role nothing is computed: results stays null and the thread's count is
	    	// left unchanged.
	    	if (rDescribingPerson != null) {
		    	lAllDescribingPeople = ufUserFinder.findByRoleId(rDescribingPerson.getId());
		    	ouDepartment = OrgUnitFinder.findBySymbol(criteria.get("departament_symbol"));
				
				// Narrowing needs the role holders, a unit found by departament_symbol and a
				// non-blank departament criterion; otherwise every role holder is listed.
				if(lAllDescribingPeople!=null && ouDepartment!=null && 
						StringUtils.isNotBlank(criteria.get("departament"))) {

					lDepartmentWithSubOrgs.addAll(OrgUnitFinder.getSubOrganizationalUnits(ouDepartment.getId()));
					lDepartmentWithSubOrgs.add(ouDepartment);
					lDepartmentUsers = ufUserFinder.findByOUs(ClientTools.getOrganizatinalUnitsSymbols(lDepartmentWithSubOrgs));
		    		lAllDescribingPeople.retainAll(lDepartmentUsers);
					
				}
				results = getResultWithProperFormat(lAllDescribingPeople, lCompanyUsers, sMappings,filter); 
				size.set(results.size());
				// Clamps the start into 0..size and treats a non-positive limit as no limit.
				// Example: with 15 rows, startItem 10 and limit 10 give rows 10 to 14, while
				// startItem 20 gives from 15 and an empty page. The page is copied into a new
				// list.
				int from = Math.max(0, Math.min(startItem, results.size()));
				int to = limit > 0 ? Math.min(from + limit, results.size()) : results.size();
				results = new ArrayList<>(results.subList(from, to));
	    	}


	  } catch (Exception e) {

		  log.error(e.getMessage(), e);

	  }

	  return results;

	}

	static List<Map<String, String>> getResultWithProperFormat(List<User> lResultToFormat, List<User> lUsersToGoFirst, String sColumns[],String filter){

		List<Map<String, String>> lResult = new ArrayList<>();

		Map<String, String> emptyRow = new HashMap<String, String>();
		emptyRow.put(sColumns[0], "");emptyRow.put(sColumns[1], "");
		lResult.add(emptyRow);

		// The first pass lists holders who are company users and the second pass the rest, each in
		// the order of lResultToFormat; matching uses only the full name, ignoring case, not the
		// login.
		for(User u : lResultToFormat) if(lUsersToGoFirst.contains(u)){
			if (!u.getFullName().toLowerCase().contains(filter.toLowerCase())) continue;
		    Map<String, String> row = new HashMap<String, String>();
		    row.put(sColumns[0], u.getFullName());
		    row.put(sColumns[1], u.getUserName());
		    lResult.add(row);
		}

		for(User u : lResultToFormat) if(!lUsersToGoFirst.contains(u)){
			if (!u.getFullName().toLowerCase().contains(filter.toLowerCase())) continue;
		    Map<String, String> row = new HashMap<String, String>();
		    row.put(sColumns[0], u.getFullName());
		    row.put(sColumns[1], u.getUserName());
		    lResult.add(row);
		}



	 return lResult;

	}

	/**
	 * Returns the count left by the latest successful formatting on this thread; the arguments are
	 * ignored.
	 */
	@Override
	public int getDataChooserResultSize(Map<String, String> criteria,
			Map<String, String> customKeys) {
		return size.get();
	}

}
