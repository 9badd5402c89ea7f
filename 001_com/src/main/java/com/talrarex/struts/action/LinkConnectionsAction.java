/*
 * Serves the page listing a link's connections. The linkId request parameter selects the link, and
 * each connection row is loaded and given the localized names of its document class, index and
 * link index. The list, the link's name and its id go into request attributes before the forward
 * to the showLinkConnections view. GetLinkConnections does the loading and naming; execute handles
 * the request.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.database.IndexTable;
import com.talrarex.database.LinkConnectionTable;
import com.talrarex.database.LinkIndexTable;
import com.talrarex.database.LinkTable;
import com.talrarex.i18n.I18NCustom;
import com.valdador.pwfl.persistence.links.LinkDAO;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LinkConnectionsAction extends Action{
    
    /**
     * Returns the rows from GetAllLinkConnectionForLink after filling their three display names in
     * place; the rows are changed, not copied, and an empty result gives an empty list.
     */
    public ArrayList GetLinkConnections( HttpServletRequest request, String linkId )
    {
	    I18NCustom customi18n = new I18NCustom(request);
		DBManagement dbm = new DBManagement();
		
        ArrayList alConnections = dbm.GetAllLinkConnectionForLink( linkId );
		
        for( int i = 0 ; i < alConnections.size() ; i++ )
        {
            LinkConnectionTable linkConnectionTable = (LinkConnectionTable)alConnections.get( i );
			
			// Each row carries three ids that are turned to strings for lookup; the document class
			// and index come from static DBManagement calls, the link index from the dbm instance.
			DocClassTable docClassTable = DBManagement.getDocClass( linkConnectionTable.getDocClassId().toString() );
			IndexTable indexTable = DBManagement.getIndex( linkConnectionTable.getIndexId().toString() );
            LinkIndexTable linkIndexTable = dbm.getLinkIndex( linkConnectionTable.getLinkIndexId().toString() );
            
            // Names are passed through I18NCustom first and only then copied onto the connection
            // row, so the row holds the text returned by getString.
            indexTable.setIndexName(customi18n.getString( indexTable.getIndexName() ));
            linkIndexTable.setIndexName(customi18n.getString( linkIndexTable.getIndexName() ));
            docClassTable.setDocClassName(customi18n.getString(docClassTable.getDocClassName()));
			
			linkConnectionTable.setDocClassName(docClassTable.getDocClassName());
			linkConnectionTable.setIndexName(indexTable.getIndexName());
			linkConnectionTable.setLinkIndexName(linkIndexTable.getIndexName());
        }
		
        return alConnections;
	    
    }
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest 
		   request, HttpServletResponse response) 
	{
	
        String linkId = request.getParameter("linkId");
		ArrayList alConnections = GetLinkConnections( request, linkId );
		LinkTable link = LinkDAO.getLink(linkId);
		
		request.setAttribute( "linkName", link.getLinkName() );
		request.setAttribute( "linkId", linkId );
		request.setAttribute( "alConnections", alConnections );
	   
	    return mapping.findForward("showLinkConnections");
	}
	
}
