/*
 * Serves the page listing a link's indices. The linkId parameter picks the link and GetIndecies
 * loads its link index rows. execute replaces each row's name and description with the I18NCustom
 * translation, then stores the rows, link name and id as request attributes and forwards to
 * showLinkIndecies.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.LinkIndexTable;
import com.talrarex.database.LinkTable;
import com.talrarex.i18n.I18NCustom;
import com.valdador.pwfl.persistence.links.LinkDAO;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LinkIndeciesAction extends Action{

    public ArrayList GetIndecies( HttpServletRequest request, String sLinkId )
    {
    	
        DBManagement dbm = new DBManagement();
        ArrayList alIndecies = dbm.GetAllLinkIndecies( sLinkId );
        
        return alIndecies;
    }
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest 
		   request, HttpServletResponse response) 
	{
	    I18NCustom customi18n = new I18NCustom ( request );
		
	    String linkId = request.getParameter("linkId");
        // The raw ArrayList is read as LinkIndexTable rows; an element of another type would fail
        // with ClassCastException in the loop below.
        List<LinkIndexTable> alIndecies = GetIndecies( request, linkId );
        // Translation is done in place on the loaded rows, so the list stored below holds the
        // localized text.
        for (LinkIndexTable linkIndex : alIndecies) {
			linkIndex.setIndexName(customi18n.getString(linkIndex.getIndexName()));
			linkIndex.setIndexDescription(customi18n.getString(linkIndex.getIndexDescription()));
		}
		
		LinkTable link = LinkDAO.getLink(linkId);	
		request.setAttribute("linkName", link.getLinkName());
        request.setAttribute("linkId", linkId);
        request.setAttribute("alIndecies", alIndecies);
	   
	    return mapping.findForward("showLinkIndecies");
	}
}
