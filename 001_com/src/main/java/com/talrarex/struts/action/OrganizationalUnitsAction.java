/*
 * Builds display rows for all organizational units. Each unit name is translated through
 * I18NCustom, and the director position and parent unit are flattened into an id and a "symbol -
 * name" string. The rows and the user's page size are stored as request attributes for the
 * showOrganizationalUnits view. Any exception is only logged, and the view is still forwarded,
 * possibly without these attributes.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.OrgUnitInfo;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * OrganizationalUnitsAction.java Klasa odpowiadaj¹ca za wyœwietlenie jednostek
 * organizacyjnych wczytanych aplikacji
 * 
 * 
 */
public class OrganizationalUnitsAction extends Action {

	public static Logger log = Logger.getLogger(OrganizationalUnitsAction.class);

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		log.debug("******************************OrganizationalUnitsAction********************");

		I18NCustom customi18n = new I18NCustom(request);
		
		try {

			HttpSession session = request.getSession(false);
			// There is no session check here. A null session raises an exception that the catch
			// below logs, and the page then renders without data.
			String sUserName= (String) session.getAttribute("username");

			List<OrgUnitInfo> ouInfoList = new ArrayList<OrgUnitInfo>();

			OrganizationalUnitFinder ous = FinderFactory.getOrganizationalUnitFinder();
			// The array names the directorPosition and higherOrganizationalUnit associations that
			// the loop reads for every unit.
			List<OrganizationalUnit> allOUs = ous.getAll(new String[] {"directorPosition", "higherOrganizationalUnit"});
			
			for (OrganizationalUnit ou : allOUs) {
			    OrgUnitInfo ouInfo = new OrgUnitInfo();
			    // The translated name is written back onto the unit object itself, so the later
			    // reads of ou.getName() return the translated text.
			    ou.setName(customi18n.getString(ou.getName()));
			    ouInfo.setM_sOrgUnitId(ou.getId().toString());
			    ouInfo.setM_sOrgUnitName(ou.getName());
			    ouInfo.setM_sOrgUnitSymbol(ou.getSymbol());
			    
			    // When a director position exists, its id and a label such as "D1 - Director" are
			    // set.
			    if (ou.getDirectorPosition() != null ) {
			    	ouInfo.setM_sOrgUnitDirectorId(ou.getDirectorPosition().getId().toString());
			    	ouInfo.setM_sOrgUnitDirectorName((ou.getDirectorPosition().getSymbol() + " - " + customi18n.getString(ou.getDirectorPosition().getName())));
			    } else {
			    	// Without a director, the director id stays unset and the name becomes the
			    	// localized "brak" message.
			    	ouInfo.setM_sOrgUnitDirectorName(MessageHelper.getMessage("brak"));
			    }

			    // Parent units are handled the same way. A unit with no higher unit shows "brak"
			    // and has no parent id.
			    if (ou.getHigherOrganizationalUnit() != null) {
			    	ouInfo.setM_sOrgUnitHigherOrgUnitId(ou.getHigherOrganizationalUnit().getId().toString());
			    	ouInfo.setM_sOrgUnitHigherOrgUnitName((ou.getHigherOrganizationalUnit().getSymbol()+ " - "+customi18n.getString(ou.getHigherOrganizationalUnit().getName())));
			    } else {
			    	ouInfo.setM_sOrgUnitHigherOrgUnitName(MessageHelper.getMessage("brak"));
			    }
			    ouInfo.setM_sOrgUnitName(ou.getName());
				ouInfo.setM_sOrgUnitSymbol(ou.getSymbol());
			    
			    ouInfoList.add(ouInfo);
			}
			

			// The page size is stored per user and passed to the view as a string.
			int iPageSize = UsersManagement.getUserDefinedPageSize(sUserName);

			request.setAttribute("orgUnitsInfo", ouInfoList);
			request.setAttribute("iPageSize", String.valueOf(iPageSize));

		} catch (Exception e) {
			// Errors are swallowed after logging, so the forward below happens in every case.
			log.error(e.getMessage(), e);
		}
		return mapping.findForward("showOrganizationalUnits");
	}
}
