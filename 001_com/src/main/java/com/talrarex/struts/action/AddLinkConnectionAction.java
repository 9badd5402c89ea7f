/*
 * Saves the index pairings that join a link to a document class. GetMappingForConnection turns the
 * form's "values" string into a map from link index id to document class index id. execute then
 * stores one connection row per map entry and forwards the link's refreshed connection list to
 * "showNewLinkConnection" as "alConnections". Callers without a logged-in session go to "welcome".
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.LinkConnectionTable;
import com.talrarex.struts.form.AddLinkConnectionForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddLinkConnectionAction extends Action
{
	
	/**
	 * Splits on "&" and then on "=": "3=7&4=9" gives {3=7, 4=9}, and a later "3=8" replaces the
	 * earlier value. A bare "3" removes key 3, in "3=7=8" only 7 is kept, and an empty string
	 * gives an empty map.
	 */
	public HashMap GetMappingForConnection(String sValues)
	{
		HashMap hmMapping = new HashMap();
		String sSets[] = sValues.split("&");
		for(int i=0;i<sSets.length;i++)
		{
			String sSet[] = sSets[i].split("="); 
			if( sSet.length > 1)
				hmMapping.put(sSet[0], sSet[1]);
			else
				hmMapping.remove(sSet[0]);
		}		
		return hmMapping;
	}

	
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
          {
		AddLinkConnectionForm addLinkConnectionForm = (AddLinkConnectionForm)form;
		//sprawdzanie czy uzytkownik jest zalogowany
		HttpSession session = request.getSession(false); 
		if( session != null && session.getAttribute("username") != null )
		{				
			HashMap hmMapping = GetMappingForConnection(addLinkConnectionForm.getValues());
			DBManagement dbm = new DBManagement();
			
			Iterator iterConnectionIndecies = hmMapping.keySet().iterator();
			while(iterConnectionIndecies.hasNext())
			{
				
				// Keys and values must be numeric because each becomes a Long; HashMap iteration
				// means rows are added in no fixed order.
				String sLinkIndexId = (String)iterConnectionIndecies.next();
				String sDocClassIndexId = (String)hmMapping.get(sLinkIndexId);
				LinkConnectionTable linkConnectionTable = new LinkConnectionTable(new Long(addLinkConnectionForm.getLinkId()),new Long(sLinkIndexId), new Long(addLinkConnectionForm.getDocClassId()), new Long(sDocClassIndexId));
				dbm.addLinkConnection(linkConnectionTable);	
			}
			
			LinkConnectionsAction linkConnectionsAction = new LinkConnectionsAction();
			ArrayList alConnections = linkConnectionsAction.GetLinkConnections(request,addLinkConnectionForm.getLinkId().toString());
			request.setAttribute("alConnections", alConnections);
			
			request.setAttribute("auditSuccess", true );
			
			//wywołanie forward akcji o nazwie showNewLinkConnection
			return mapping.findForward("showNewLinkConnection");
		}
		else
		{
			//wywołanie forward akcji o nazwie welcome
			return mapping.findForward("welcome");
		}
    }
}
