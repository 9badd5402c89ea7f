/*
 * Searches organizational units by name, symbol, higher unit and director position, and hands the
 * results to the view as OrgUnitInfo objects. The form is kept in the session, so requests from
 * the results table, marked by sourceDisplayTag=true, rerun the last search without a posted form.
 * Any exception is logged, and the request still goes to "showNewOrgUnits", though then without
 * result attributes.
 */
package com.talrarex.struts.action;

import com.talrarex.struts.form.SearchOrgUnitForm;
import com.talrarex.util.OrgUnitInfo;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Akcja obslugujaca wyszukiwarke Jednostek Organizacyjnych
 */
public class SearchOrgUnitAction extends Action 
{
	public static Logger log = Logger.getLogger(SearchOrgUnitAction.class);
	
	public ActionForward execute(	ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response) 
	{		
		log.debug("******************************SearchOrgUnitAction********************");
		
		try{
			HttpSession session = request.getSession(false);
			
			if((session == null) || (session.getAttribute("username") == null))
			{
				return mapping.findForward("welcome");
			}
			
			//pobierz form
			SearchOrgUnitForm searchOrgUnitForm = (SearchOrgUnitForm)form;
			//jesli wywolane z filtrowania
			if(searchOrgUnitForm != null && (request.getParameter("sourceDisplayTag") == null || request.getParameter("sourceDisplayTag").trim().compareTo("true") != 0) )
			{
				session.setAttribute("searchOrgUnitForm", searchOrgUnitForm);
			} 
			//jesli wywolane z odswiezenia tagu lub sortowania, wczytaj form z sesji
			else if( searchOrgUnitForm == null || (request.getParameter("sourceDisplayTag") != null && request.getParameter("sourceDisplayTag").trim().compareTo("true") == 0) )
			{
				searchOrgUnitForm = (SearchOrgUnitForm)session.getAttribute("searchOrgUnitForm");
			}
			
			String ouName = null;
			String ouSymbol = null;
			String higherOuName = null;
			String directorPositionName = null;
			

			OrganizationalUnitFinder ous = FinderFactory.getOrganizationalUnitFinder();
			CountedResult<OrganizationalUnit> result = null;
			if(searchOrgUnitForm != null)
			{
				// An asterisk typed by the user is turned into %, so "IT*" becomes "IT%". A null
				// field stays null, and so does every criterion when no form is available.
				ouName = StringUtils.replace(searchOrgUnitForm.getSearchOrgUnitName(), "*", "%");
				ouSymbol = StringUtils.replace(searchOrgUnitForm.getSearchOrgUnitSymbol(), "*", "%");
				higherOuName = StringUtils.replace(searchOrgUnitForm.getSearchOrgUnitHigherOrgUnit(), "*", "%");
				directorPositionName = StringUtils.replace(searchOrgUnitForm.getSearchOrgUnitDirectorPosition(), "*", "%");
			}
			// Results are ordered by symbol, and the user's page size is read afterwards and only
			// passed to the view.
			result = ous.find(ouName, ouSymbol, higherOuName, directorPositionName, null, null, new Sorter("symbol"));
		
			List<OrgUnitInfo> alOrgUnitInfo = OrgUnitInfo.convertFromOUs(result.getData());
			String  sUserName = (String)session.getAttribute("username");
			int iPageSize = UsersManagement.getUserDefinedPageSize(sUserName);
			request.setAttribute("orgUnitsInfo", alOrgUnitInfo);
			request.setAttribute("iPageSize", String.valueOf(iPageSize));
			request.setAttribute("auditSuccess", true);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return mapping.findForward("showNewOrgUnits");
	}
	
}
