/*
 * Stores a new link built from the form's name and description, then forwards to "showNewLinks"
 * with the refreshed link list in "alLinks". Callers without a logged-in session go to "welcome".
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.LinkTable;
import com.talrarex.struts.form.AddLinkForm;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddLinkAction extends Action
{

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
          {
		AddLinkForm addLinkForm = (AddLinkForm)form;
		//sprawdzanie czy uzytkownik jest zalogowany
		HttpSession session = request.getSession(false); 
		if( session != null && session.getAttribute("username") != null )
		{				
			String sUserName = (String)session.getAttribute("username");
			LinkTable linkTable = new LinkTable(addLinkForm.getLinkName(),addLinkForm.getLinkDescr());
			DBManagement dbm = new DBManagement();
			// The id returned by addLink feeds the audit attribute below; for example, id 42 gives
			// "linkId=42".
			long lId = dbm.addLink(linkTable);
			
			LinksAction linksAction = new LinksAction();
			// The list is fetched for the session's "username" rather than for any request
			// parameter.
			ArrayList alLinks = linksAction.GetLinks(request, sUserName);
			request.setAttribute("alLinks", alLinks);
			
			request.setAttribute("auditSuccess", true );
			request.setAttribute("auditExtraParam", "linkId="+lId ); 
			 
			//wywołanie forward akcji o nazwie showNewLinks
			return mapping.findForward("showNewLinks");
		}
		else
		{
			//wywołanie forward akcji o nazwie welcome
			return mapping.findForward("welcome");
		}
    }
}
