/*
 * Prepares the edit-user page for a logged-in session. The user id comes from the request or from
 * the form, and name and e-mail are read from Shark's user-group administration. The user number
 * comes from UserService, positions from PositionFinder and group memberships from
 * GetGroupsForUser. The form is kept in the session so that a later request without a form can
 * reuse it. A displayTagId of "userPositions" returns the positions view early; otherwise the
 * domain list is added and "showEditUser" is used.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.struts.form.UserDataForm;
import com.talrarex.util.GroupInfo;
import com.talrarex.util.PositionInfo;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.user.Domain;
import com.valdador.pwfl.administration.user.DomainService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.util.SpringContext;

import java.net.URLDecoder;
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
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfservice.UserGroupAdministration;
import org.springframework.context.i18n.LocaleContextHolder;

public class EditUserAction extends Action 
{
	public static Logger log = Logger.getLogger(EditUserAction.class);

	/**
	 * Asks Shark about every group name in turn, one membership call per group. Each matching
	 * group becomes a GroupInfo with its description, its name, "n/a" as subgroups and the user id
	 * as special value. No match yields an empty list, and any error is logged and rethrown.
	 */
	public ArrayList<GroupInfo> GetGroupsForUser(String userId) throws Exception
	{
		ArrayList<GroupInfo> alGroupList = null;
		try
		{
			alGroupList = new ArrayList<GroupInfo>();
			
			UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
			String[] sGroups = uga.getAllGroupnames();
			for(int i = 0; i < sGroups.length; i++)
			{
				if(uga.doesUserBelongToGroup(sGroups[i], userId))
				{
					GroupInfo tmpGroup = new GroupInfo();
					String sDescr = uga.getGroupDescription(sGroups[i]);
					tmpGroup.setM_sGroupDescription(sDescr);
					tmpGroup.setM_sGroupName(sGroups[i]);
					tmpGroup.setM_sSubGroups("n/a");
					tmpGroup.setM_sSpecialValue(userId);				
					alGroupList.add(tmpGroup);
				}
			}
	
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
			throw e;
		}
		return alGroupList;
	}
	
	@Override
	public ActionForward execute(ActionMapping mapping, 
								   ActionForm form, 
								   HttpServletRequest request, 
								   HttpServletResponse response) 
		throws Exception
		{
		
		ArrayList<GroupInfo> alGroupList;

		try
		{		
			//pobranie sesji
			HttpSession session=request.getSession(false);
			// Without a session or a username attribute the user is sent to "disconnect" before
			// anything is read.
			if(session == null || session.getAttribute("username") == null)
			   return mapping.findForward("disconnect");
			   
			UserService us = ServiceFactory.getUserService();
			I18NCustom customi18n = new I18NCustom(LocaleContextHolder.getLocale());
			 
			
			//pobranie aktualnie edytowanego uzytkownika
			UserDataForm userDataForm = (UserDataForm)form;
			// A null form means the copy stored in the session by an earlier request is used. That
			// copy must exist, or the getUserName call below throws NullPointerException.
			if( userDataForm != null)
			{
				session.setAttribute("userDataForm", userDataForm);
			}else userDataForm = (UserDataForm)session.getAttribute("userDataForm");
				
			DBManagement dbManagement = new DBManagement();
			
			String userId = request.getParameter("userId");
			// A blank or absent userId parameter falls back to the user name already held in the
			// form.
			if( userId == null || userId.trim().compareToIgnoreCase("") == 0)
			{
				userId = userDataForm.getUserName();
			}
			// Decoding happens before the lookups and the split. For example, "a%2Fb" becomes
			// "a/b", which then splits into domain "a" and user "b".
			userId = URLDecoder.decode(userId, "UTF-8");
			
			//pobranie informacji o uzytkowniku
			UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
	
			
			String sFirstName = uga.getUserFirstName(userId);
			String sLastName = uga.getUserLastName(userId);
			String sEmail = uga.getUserEMailAddress(userId);
			
			userDataForm.setUserFirstName(sFirstName);
			userDataForm.setUserLastName(sLastName);
			userDataForm.setUserEmail(sEmail);
			
			// "corp/jdoe" gives domain "corp" and user "jdoe". "jdoe", or anything with more than
			// one slash, is stored whole as the user name and leaves the domain field as it was.
			String[] domainAndUsername = userId.split("/");
			if (domainAndUsername.length == 2) {
				userDataForm.setDomainName(domainAndUsername[0]);
				userDataForm.setUserName(domainAndUsername[1]);
			} else {
				userDataForm.setUserName(userId);
			}
			
			String userNumber = null;
			User user = us.getUser(userId, new String[0]);
			if(user.getNumber() != null)
				userNumber = user.getNumber();
			// The number is copied only when it is non-blank. Otherwise a form reused from the
			// session keeps its earlier value.
			if(userNumber != null && userNumber.trim().compareToIgnoreCase("") != 0)
				userDataForm.setUserNumber(userNumber);
			
			PositionFinder pf = FinderFactory.getPositionFinder();
			List<Position> positions = pf.findByUserName(userId, new String[0]);
			
			ArrayList<PositionInfo> positionInfoAList = new ArrayList<PositionInfo>();
			// Each position is shown as "symbol - localized name", for example "KS - Accountant".
			for (Position p : positions) {
				String positionNameTMP = customi18n.getString(p.getName());
				String positionSymbolTMP = p.getSymbol();
				PositionInfo positionInfo = new PositionInfo();
				positionInfo.setM_sPositionId(p.getId().toString());
				positionInfo.setM_sPositionName(positionSymbolTMP + " - " + positionNameTMP);
				positionInfoAList.add(positionInfo);
			}
			
			
			
			//pobranie grup do ktorych nalezy uzytkownik
			alGroupList = GetGroupsForUser(userId);
			request.setAttribute("groupInfo", alGroupList);
			request.setAttribute("positionInfo", positionInfoAList);
			
			// This early return skips loading the domain list.
			if( (request.getParameter("displayTagId") != null) && 
					request.getParameter("displayTagId").trim().compareToIgnoreCase("userPositions") == 0)
				return mapping.findForward("showNewUserPositions");
		}
		catch(Exception e)
		{
			log.error(e.getMessage(),e);
			throw e;
		}
		// The domain list is loaded outside the try block. Failures here are not logged by that
		// catch and simply propagate from execute.
		DomainService domainService = (DomainService)SpringContext.getBean(DomainService.class);
		List<Domain> domains = domainService.getDomainList();
		request.setAttribute("alDomains", domains);
		
		return mapping.findForward("showEditUser");
	}
}
