/*
 * Exposes two GET endpoints under /processes that answer yes/no questions about a user, built on
 * organizational-unit and role lookups from FinderFactory finders. Membership checks compare the
 * user's units either with one unit name or with the company names read from the pip_spolki table,
 * and the role check matches role ids. Each helper queries afresh on every call, so nothing is
 * cached or shared between requests.
 */
package com.valdador.pwfl.client.servlets;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.structure.RoleFinder;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/processes")
public class ClientProcessesController {
	
	public static Logger log = Logger.getLogger(ClientProcessesController.class);
	
	@RequestMapping(value = "/isuserinorgunit", method = RequestMethod.GET)
	public @ResponseBody boolean isUserInOrgUnit(@RequestParam final String login, @RequestParam final String unit) {
		List<OrganizationalUnit> lOrgUnitsToCheck = new ArrayList<OrganizationalUnit>();
		try {
			OrganizationalUnitFinder OrgUnitFinder = FinderFactory.getOrganizationalUnitFinder();
			List<OrganizationalUnit> lUserOrgUnits = OrgUnitFinder.findByUserName(login);
			List<OrganizationalUnit> lOrgUnitsByName = OrgUnitFinder.findByName(URLDecoder.decode(unit, "UTF-8"));
			for (OrganizationalUnit ou : lOrgUnitsByName) {
				lOrgUnitsToCheck.addAll(OrgUnitFinder.getSubOrganizationalUnits(ou.getId()));
				lOrgUnitsToCheck.add(ou);
			}
			lOrgUnitsToCheck.retainAll(lUserOrgUnits);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		if (!lOrgUnitsToCheck.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	@RequestMapping(value = "/showacceptingpersonoutsidehierarchy", method = RequestMethod.GET)
	public @ResponseBody boolean showAcceptingPersonOutsideHierarchy(@RequestParam final String SelectedCompany, @RequestParam final String login)
	{
		if(doesUserHaveRole(login,"opis_niehierarchiczny") && !isUserInCompany(login, SelectedCompany))
			return true;
		else if(doesUserHaveRole(login,"opis_niehierarchiczny") && isUserInFewCompanies(login))
		return true;
		else
			return false;
	}
	
	public boolean doesUserHaveRole(String sUserLogin, String sRoleId){
		  RoleFinder rfRoleFinder = FinderFactory.getRoleFinder();
		  List<Role> lUserRoles = rfRoleFinder.findByUserName(sUserLogin);
		  boolean result = false;
		  for(Role x : lUserRoles){
		       // Case-insensitive match, so a role id written OPIS_NIEHIERARCHICZNY also counts;
		       // the loop does not stop at the first hit.
		       if(x.getRoleId().compareToIgnoreCase(sRoleId) == 0){
		    	   result = true;
		       }
		  }
		  return result;
	}
	
	public boolean isUserInCompany(String sUserLogin, String sCompanyName){
		   OrganizationalUnitFinder oufOrgUnitFinder = FinderFactory.getOrganizationalUnitFinder();
		   List<OrganizationalUnit> lUserOrgUnits = oufOrgUnitFinder.findByUserName(sUserLogin);
		   boolean result = false;
		      for(OrganizationalUnit ou : lUserOrgUnits){
		            // Exact, case-sensitive comparison of the company name with each unit name.
		            if(sCompanyName.equals(ou.getName())){
		                   result = true;
		            }
		   }
		
		      return result;
	}
	
	public boolean isUserInFewCompanies(String sUserLogin){
		OrganizationalUnitFinder oufOrgUnitFinder = FinderFactory.getOrganizationalUnitFinder();
		List<OrganizationalUnit> lUserOrgUnits = oufOrgUnitFinder.findByUserName(sUserLogin);
		ArrayList<String> Companies = getCompanies();
		int iNumberOfCompanies = 0;
		    for(String company : Companies){
		        for(OrganizationalUnit ou : lUserOrgUnits){
		            // Counts every matching pair, so a user in units named A and B, with both
		            // listed as companies, reaches 2 and gets true; a company name listed twice
		            // also counts twice.
		            if(company.equals(ou.getName())){
		                   iNumberOfCompanies++;
		            }
		            }
		   }
	       if(iNumberOfCompanies > 1){
		       return true;
		   }
	       else{
		       return false;
		   }
		   }
	
	public ArrayList<String> getCompanies(){
		ArrayList<String> result = new ArrayList<String>();
		List<Map<String,Object>> data = null;
		String sName = "nazwa";
		String sQuery = "select nazwa_pelna_spolki as " + sName + " from pip_spolki";
		SQLFinder finder = FinderFactory.getSQLFinder();
		SQLBuilder builder = new SQLBuilder();
		builder.setQuery(sQuery);
		builder.addScalar(sName, StandardBasicTypes.STRING);
		data = finder.find(builder);
		for(Map<String,Object> row : data){
			// String.valueOf turns a null column value into the text null instead of skipping the
			// row.
			result.add(String.valueOf(row.get(sName)));
		}
		
		return result;
		}

}
