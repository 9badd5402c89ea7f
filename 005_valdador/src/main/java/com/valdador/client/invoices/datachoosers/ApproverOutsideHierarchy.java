/*
 * Lists candidate approvers for a data chooser: users holding one of two process roles, limited to
 * the company unit and its sub-units, minus the user performing the task. getDataChooserResult
 * reads criteria and customKeys and gathers company users through getUsersForOUandSubOUs. It
 * intersects them with the role holders, filters and formats the rows with
 * getResultWithProperFormat, then pages the list. The unpaged row count is stored in a
 * thread-local so that getDataChooserResultSize, called afterwards on the same thread, can report
 * it.
 */
package com.valdador.client.invoices.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.ClientTools;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.structure.RoleService;
import com.valdador.pwfl.administration.structure.exception.OrganizationalUnitNotFoundException;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Zwraca listę osób z roli akceptującego II stopnia lub akceptacji niehierarchicznej, należących do spółki
 * (lub jej jednostek podrzędnych), z pominięciem osoby wykonującej zadanie.
 */
public class ApproverOutsideHierarchy implements DataChooser {
	public static Logger log = Logger.getLogger(ApproverOutsideHierarchy.class);
	/**
	 * Kept per thread. It holds the unpaged count from the latest getDataChooserResult call on the
	 * calling thread, which getDataChooserResultSize returns.
	 */
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.talrarex.util.form.datachooser.DataChooser#getDataChooserResult(int,
	 * int, java.lang.String, java.lang.String, java.util.Map, java.util.Map)
	 */
	@Override
	public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty,
			String order, Map<String, String> criteria, Map<String, String> customKeys) {

		log.trace("************************* getDataChooserResult() ********************");

		UserFinder ufUserFinder = FinderFactory.getUserFinder();
		RoleService rsRoleService = ServiceFactory.getRoleService();

		// Starts as an empty list, so a failure before formatting returns no rows rather than
		// null; the error is only logged.
		List<Map<String, String>> results = new ArrayList<Map<String,String>>();
		// Column keys of each output row: the first receives the full name, the second the user
		// name.
		String sMappings[] = {"akceptujacy", "akceptujacy_login"};
        List<User> lCompanyUsers = null;
        List<User> lUsersWithRole = null;
        String filter = null;

		try {

			filter = criteria.get("GetDataChooserContentServlet_parameter_query");
			User uTaskUser = ufUserFinder.findByUserName(criteria.get("sTaskUserName"));
			// The company is named by the symbol_spolki criterion; its users include those of
			// every sub-unit the finder returns.
			lCompanyUsers = getUsersForOUandSubOUs(criteria.get("symbol_spolki"));  


			Role	rApproverII = rsRoleService.getRole(customKeys.get("packageId"), customKeys.get("processDefId"), "akceptujacy_ii_stopnia");
			Role	rApproverOutsideHierarchy = rsRoleService.getRole(customKeys.get("packageId"), customKeys.get("processDefId"), "akceptacja_niehierarchiczna");

		    //Pobieram listę osób z ww ról z danej spółki 
			if (ClientTools.doesUserHaveRole(uTaskUser.getUserName(), rApproverII.getRoleId()) ){
				// The task user's own role picks the pool: a holder of akceptujacy_ii_stopnia gets
				// the holders of that role, anyone else gets the holders of
				// akceptacja_niehierarchiczna. retainAll then keeps only users equal, by
				// User.equals, to a company user.
				lUsersWithRole = ufUserFinder.findByRoleId(rApproverII.getId());
				lUsersWithRole.retainAll(lCompanyUsers);
			}
			else {
				//Przechwytuję osoby z roli Akceptacji niehierarchicznej 
				lUsersWithRole = ufUserFinder.findByRoleId(rApproverOutsideHierarchy.getId());
				lUsersWithRole.retainAll(lCompanyUsers);
			}

			// Removes the task user so that nobody can choose themselves as approver.
			if (lUsersWithRole.contains(uTaskUser)) {lUsersWithRole.remove(uTaskUser);}
			results = getResultWithProperFormat(lUsersWithRole, sMappings, filter); 
			// Stored before paging, so getDataChooserResultSize reports the full match count, not
			// the page length. If an exception is thrown earlier, the thread keeps its previous
			// count.
			size.set(results.size());    
			// Example: with 25 matches, startItem 20 and limit 10, y is 30, clipped to 25, so rows
			// 20 to 24 are returned. A startItem past the matches gives an empty page.
			int y = (startItem+limit);
			if(y>=results.size())
				y=results.size();
			results = results.subList(Math.min(startItem, y), y);

		} catch (Exception e) {

			log.error(e.getMessage(), e);

		}

		return results;

	}


	/**
	 * Tells whether any position of the user carries a role whose id equals that of rRole; every
	 * position and role is scanned, even after a match.
	 */
	boolean hasUserRole(final User uUser, final Role rRole) {
		boolean bResult = false;
		Set<Position> setUsers = uUser.getPositions();

		for (Position pos : setUsers) {
			for (Role role : pos.getRoles()) {
				if(role.getId() == rRole.getId() ) bResult = true;
			}
		}

		return bResult;
	}

	List<User> getUsersForOUandSubOUs(String ouSymbol) throws OrganizationalUnitNotFoundException {

		UserFinder UserFinder1 = FinderFactory.getUserFinder();
		OrganizationalUnitFinder OrgUnitFinder = FinderFactory.getOrganizationalUnitFinder();

		OrganizationalUnit      OrgUnit         = OrgUnitFinder.findBySymbol(ouSymbol);
		// The unit itself is appended to its sub-units so that its own users are included; the
		// list is then turned into symbols for a single findByOUs lookup.
		List<OrganizationalUnit> lOrgUnitWithSubOUs = OrgUnitFinder.getSubOrganizationalUnits(OrgUnit.getId());
		lOrgUnitWithSubOUs.add(OrgUnit);

		return(UserFinder1.findByOUs(ClientTools.getOrganizatinalUnitsSymbols(lOrgUnitWithSubOUs)));
		
	}

	static List<Map<String, String>> getResultWithProperFormat(List<User> lResultToFormat, String sColumns[], String filter){
	
		List<Map<String, String>> lResult = new ArrayList<>();
	
		for(User u : lResultToFormat) {
			// Keeps a user when the filter text occurs, ignoring case, in either the full name or
			// the user name; input order is preserved.
			if (!u.getFullName().toLowerCase().contains(filter.toLowerCase()) && !u.getUserName().toLowerCase().contains(filter.toLowerCase())) continue;
		    Map<String, String> row = new HashMap<String, String>();
		    row.put(sColumns[0], u.getFullName());
		    row.put(sColumns[1], u.getUserName());
		    lResult.add(row);
	
		}
	
		return lResult;
	}

    
	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria,
			Map<String, String> mCustomKeys) {
		// Returns the count stored by the latest getDataChooserResult on this thread; the
		// arguments are ignored, and a thread that never called it gets 0.
		return size.get();
	}

}
