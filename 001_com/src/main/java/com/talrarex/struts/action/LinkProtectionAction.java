/*
 * Shows who holds rights on one link. GetUserRightList asks Authorization for the holders of the
 * delete, modify and read rights under System.Archive.Links.<linkId>, once for users and once for
 * groups. It merges each set into one LinkProtection per name through
 * Tools.AddUserToHashMapForLink, marks each entry with its link id and group flag, and returns
 * users followed by groups. execute requires a logged-in session, then puts that list, the link
 * name and the id on the request for the showLinkProtection view.
 */
package com.talrarex.struts.action;

import com.talrarex.database.LinkTable;
import com.talrarex.util.Authorization;
import com.talrarex.util.LinkProtection;
import com.talrarex.util.Tools;
import com.valdador.pwfl.persistence.links.LinkDAO;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LinkProtectionAction extends Action{

    public static Logger log = Logger.getLogger(LinkProtectionAction.class);
    
    public ArrayList GetUserRightList(String linkId)
    {
    	ArrayList alLinkProtection = new ArrayList();
    	LinkProtection linkProtection = null;
    	
    	// The last ListRight argument is false here and true in the group pass below; the
    	// setIsGroup values set after each pass tie false to users and true to groups.
    	HashMap hmUserDeleteRights = (HashMap) Authorization.ListRight("System.Archive.Links." + linkId +".delete",false);
    	HashMap hmUserModifyRights = (HashMap)Authorization.ListRight("System.Archive.Links." + linkId +".modify",false);
    	HashMap hmUserReadRights = (HashMap)Authorization.ListRight("System.Archive.Links." + linkId +".read",false);
		
    	HashMap hmUserRights = new HashMap();
    	// Merging runs modify, delete, then read into one map keyed by name, so a name holding
    	// several rights yields one LinkProtection; each call's result is reassigned.
    	hmUserRights = Tools.AddUserToHashMapForLink(hmUserRights, hmUserModifyRights, "modify");
    	hmUserRights = Tools.AddUserToHashMapForLink(hmUserRights, hmUserDeleteRights, "delete");
    	hmUserRights = Tools.AddUserToHashMapForLink(hmUserRights, hmUserReadRights, "read");
		
		// Key order comes from a HashMap, so users in the returned list follow no fixed order.
		Object[] aObj = hmUserRights.keySet().toArray();
		
		for( int y = 0; y < aObj.length; y++ )
		{
			String sUserName = (String) aObj[y];
		
			linkProtection = ( LinkProtection ) hmUserRights.get( sUserName );
			linkProtection.setIsGroup("false");
			linkProtection.setLinkId(linkId);
			alLinkProtection.add( linkProtection );
		}
        
        HashMap hmGroupDeleteRights = (HashMap)Authorization.ListRight("System.Archive.Links." + linkId +".delete",true);
        HashMap hmGroupModifyRights = (HashMap)Authorization.ListRight("System.Archive.Links." + linkId +".modify",true);
        HashMap hmGroupReadRights = (HashMap)Authorization.ListRight("System.Archive.Links." + linkId +".read",true);
        
        HashMap hmGroupRights = new HashMap();
        hmGroupRights = Tools.AddUserToHashMapForLink( hmGroupRights, hmGroupModifyRights, "modify" );
        hmGroupRights = Tools.AddUserToHashMapForLink( hmGroupRights, hmGroupDeleteRights, "delete" );
        hmGroupRights = Tools.AddUserToHashMapForLink( hmGroupRights, hmGroupReadRights, "read" );
	   
	    Object[] aGroupObj = hmGroupRights.keySet().toArray();
	   
	    // Group entries are appended after all user entries; a name present in both passes yields
	    // two entries, one per flag value.
	    for( int y = 0; y < aGroupObj.length; y++ )
	    {
	        String sUserName = (String) aGroupObj[y];

	        linkProtection = ( LinkProtection ) hmGroupRights.get( sUserName );
	        linkProtection.setIsGroup("true");
	        linkProtection.setLinkId(linkId);
	        alLinkProtection.add( linkProtection );
        }
        return alLinkProtection;
    }
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest 
		   request, HttpServletResponse response) 
	{
		log.debug("******************************LinkProtectionAction********************");

		HttpSession session = request.getSession(false);
		
		// Without a session or a username in it, the request goes to the disconnect forward before
		// any rights are read; getSession(false) avoids creating a session here.
		if (session == null || session.getAttribute("username") == null)
			return mapping.findForward("disconnect");
		 
		String linkId = request.getParameter("linkId");
		ArrayList alLinkProtection = GetUserRightList(linkId);
		
		LinkTable link = LinkDAO.getLink(linkId);
		
		request.setAttribute( "linkName", link.getLinkName() );
		request.setAttribute( "alLinkProtection", alLinkProtection );
		request.setAttribute( "linkId", linkId );

		return mapping.findForward("showLinkProtection");
	}
}
