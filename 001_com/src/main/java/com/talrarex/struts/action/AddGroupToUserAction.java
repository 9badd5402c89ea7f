/*
 * Adds the user named by the "userId" request parameter to the group named by "groupId". It then
 * forwards to "showNewGroupsForUser" with that user's refreshed group list in "groupInfo", and a
 * caller without a logged-in session is sent to "disconnect".
 */
package com.talrarex.struts.action;

import com.talrarex.util.Tools;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfservice.UserGroupAdministration;

/*
 * Klasa akcji dodajacej uzytkownika do jednej z dostepnych grup
 * 
 * */
public class AddGroupToUserAction extends Action
{

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
              throws Exception
          {
	    	//sprawdzanie czy uzytkownik jest zalogowany
			HttpSession session = request.getSession(false); 
	    	if( session != null && session.getAttribute("username") != null )
			{	
		        String groupId = request.getParameter("groupId");
		
		        String userId = request.getParameter("userId");
		        
	    		// Both parameters pass through Tools.decodeJavaUTF8String first, so Shark receives
	    		// the decoded names.
	    		groupId = Tools.decodeJavaUTF8String(groupId);
	    		userId = Tools.decodeJavaUTF8String(userId);
		
	      	        
		        UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
		        
		        // Membership is checked first so a repeated request leaves the group unchanged;
		        // "auditSuccess" is still set in that case.
		        if( !uga.doesUserBelongToGroup(groupId,userId) )
		        	uga.addUserToGroup(groupId,userId);
		        
		        EditUserAction editUserAction = new EditUserAction();
		    	ArrayList alGroupList = editUserAction.GetGroupsForUser(userId);
				request.setAttribute("groupInfo", alGroupList);
		        
				request.setAttribute("auditSuccess", true );
		        return mapping.findForward("showNewGroupsForUser");
			}
	    	else
	    	{
	    		return mapping.findForward("disconnect");
	    	}
    	
        
    }
}
