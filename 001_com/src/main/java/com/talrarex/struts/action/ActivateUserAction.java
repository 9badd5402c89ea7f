/*
 * Activates a user account and adds it to a group, then rebuilds the user list page. execute
 * checks for a logged-in session, reads and URL-decodes the userId and groupToAttach parameters,
 * and calls activateUserAndAttachToGroup. The outcome is reported through the messageType and
 * activateMessage request attributes. Whatever the result, UsersAdminAction supplies the user list
 * and paging sizes before the forward to showNewUsers.
 */
package com.talrarex.struts.action;

import com.talrarex.util.UserInfo;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.license.LicenseAccessor;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.util.exception.ServiceException;

import java.net.URLDecoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActivateUserAction extends Action 
{
	public static Logger log = Logger.getLogger(ActivateUserAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		log.debug("******************************ActivateUserAction********************");
		HttpSession session = request.getSession(false);
		if(session == null || session.getAttribute("username") == null){
			return mapping.findForward("disconnect");
		}
		String username =(String) session.getAttribute("username");

		String userToActivate = request.getParameter("userId");		
        userToActivate = URLDecoder.decode(userToActivate, "UTF-8");
        // Removes every single quote from the decoded user id, e.g. "ab'c" becomes "abc". The
        // stripped value is the one activated and shown in messages.
        userToActivate = userToActivate.replaceAll("[\']", "");
        
        String groupToAttach = request.getParameter("groupToAttach");
        groupToAttach = URLDecoder.decode(groupToAttach, "UTF-8");
        
		try
		{
			this.activateUserAndAttachToGroup(userToActivate,groupToAttach);
			request.setAttribute("auditSuccess", true);

			log.debug("Activate OK");
			request.setAttribute("messageType", "success");
			request.setAttribute("activateMessage", MessageHelper.getMessage("Uzytkownik")+" "+ userToActivate+ " "+ MessageHelper.getMessage("zostal_aktywowany")+".");
		}
		catch (ServiceException e) {
			request.setAttribute("messageType", "error");
			request.setAttribute("activateMessage", MessageHelper.getMessage("Licencja_systemu_nie_pozwala_na_liczbe_uzytkownikow_powyzej") + " " + LicenseAccessor.getInstance().getMaxUsers() + ".");
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			request.setAttribute("messageType", "error");
			request.setAttribute("activateMessage", MessageHelper.getMessage("Uzytkownik") + " " + userToActivate + ": " + e.getMessage());
		}

		// The list is reloaded after the activation attempt so the page reflects it. The paging
		// sizes are read from the UsersAdminAction instance only after GetUserListFromDB has run.
		UsersAdminAction userAdminAction = new UsersAdminAction();
		List<UserInfo> alUserList = userAdminAction.GetUserListFromDB(request, username);
		request.setAttribute("iMaxPageSize", userAdminAction.sMaxSize);
		request.setAttribute("iPageSize", userAdminAction.sPageSize);
		request.setAttribute("usersInfo", alUserList);

		return mapping.findForward("showNewUsers");
	}

	/**
	 * Activation runs before the group assignment, so if activateUser throws, the group step is
	 * not attempted.
	 */
	private void activateUserAndAttachToGroup(String userName, String groupName) throws Exception {
        
		UserService us = ServiceFactory.getUserService();
        us.activateUser(userName);
        us.addUserToGroup(userName, groupName);
    }
	
}
