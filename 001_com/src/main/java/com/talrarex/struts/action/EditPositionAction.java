/*
 * Loads one organisational position by the "positionId" request parameter and converts it and its
 * roles into view objects for the "showEditPosition" page. It also passes along the logged-in
 * user's page size. Any exception during loading is logged and the same forward is still returned,
 * so the page can render without these attributes.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.PositionInfo;
import com.talrarex.util.RoleIdNameList;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.StructureService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditPositionAction extends Action {

	public static Logger log = Logger.getLogger(EditPositionAction.class);
	
	public ActionForward execute(ActionMapping mapping, 
							   ActionForm form, 
							   HttpServletRequest request, 
							   HttpServletResponse response) 
	{
		log.debug("******************************EditPositionAction********************");
		I18NCustom customi18n = new I18NCustom(request);
		try
		{	
			HttpSession session = request.getSession(false);
			String sUserName = (String)session.getAttribute("username");
			String positionId = request.getParameter("positionId");
			
			StructureService ps = ServiceFactory.getStructureService();
			ServiceFactory.getRoleService();
			// new Long throws NumberFormatException when positionId is missing or not numeric.
			// That exception lands in the catch below, which only logs it. The string array names
			// the related parts the converters below read: higher position, unit, roles and user.
			Position position = (Position) ps.getPosition(new Long(positionId), new String[]{"higherPosition", "organizationalUnit", "roles", "user"});

			PositionInfo positionInfo = PositionInfo.convertFromPosition(position, customi18n);
			List<RoleIdNameList> roleIdNameAList = RoleIdNameList.convertFromRoles(position.getRoles());
					
			//pobranie informacji czy jest ustawiona specjalna wartosc liczby wyswietlanych rekordów na stronie dla danego uzytkownika
			int iPageSize = UsersManagement.getUserDefinedPageSize(sUserName);
			// The page size is stored as a String attribute, not an Integer.
			request.setAttribute("iPageSize", String.valueOf(iPageSize));
			

			request.setAttribute("roleIdNameAList", roleIdNameAList);
			request.setAttribute("positionInfo", positionInfo);
			

		}
		catch(Exception e)
		{
			log.error(e.getMessage(),e);
		}
		// Reached both on success and after a logged exception, so the caller always gets this
		// forward.
		return mapping.findForward("showEditPosition");
	}


}
