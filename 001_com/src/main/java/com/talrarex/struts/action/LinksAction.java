/*
 * Lists the links the session user may see. GetLinks loads every link, checks the user's right on
 * System.Archive.Links.<id> for each over one shared database connection, and keeps and localizes
 * only the allowed ones. execute guards on the session and hands the result to the showLinks view.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.LinkTable;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.Authorization;

import java.sql.Connection;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LinksAction extends Action
{
    
    public static Logger log = Logger.getLogger(LinksAction.class);

	public ArrayList GetLinks( HttpServletRequest request, String sUserName )
	{
	    I18NCustom customi18n = new I18NCustom(request);
	    
		DBManagement dbm = new DBManagement();
		 
		ArrayList alLinks = dbm.GetAllLinks();
	   
		ArrayList alOutLinks = new ArrayList();
		 
		Connection connection = null;

		try {
			// One connection serves the whole loop and is closed in finally, so it is released
			// even when a right check throws.
			connection = DBManagement.ConnectToDB();
			// A null link list yields an empty result rather than an error.
			if( alLinks != null )
			{
				for( int i = 0 ; i < alLinks.size() ; i++ )
				{
					LinkTable linkTable = ( LinkTable )alLinks.get( i );
					
					int iConection = Authorization.CheckRight( "System.Archive.Links." + linkTable.getId(), sUserName, false, connection );
					// Only check results 0 and 1 keep a link; any other result drops it without
					// translating it.
					if( iConection == 0 || iConection == 1 )
					{
						linkTable.setLinkName(customi18n.getString( linkTable.getLinkName() ));
						linkTable.setLinkDescription(customi18n.getString( linkTable.getLinkDescription() ));
						alOutLinks.add( linkTable );
					}
				}
			}
		} finally {
			DBManagement.CloseConnection( connection );
		}
			 
		return alOutLinks;
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{
	    log.debug("******************************LinksAction********************");
	    
		HttpSession session = request.getSession( false );
	
		// A missing session or username sends the user to the welcome forward without querying
		// links.
		if ( session == null || session.getAttribute("username") == null)
			return mapping.findForward("welcome");
	
		String sUserName = (String)session.getAttribute("username");
		ArrayList alLinks = GetLinks( request, sUserName );
		new DBManagement();
		request.setAttribute( "alLinks", alLinks );
	
		return mapping.findForward("showLinks");
	}
}
