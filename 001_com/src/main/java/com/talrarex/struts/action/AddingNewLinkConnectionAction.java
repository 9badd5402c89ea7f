/*
 * Prepares the page for adding a connection to a link. For a logged-in user it loads all document
 * classes and the link indexes of the requested link through DBManagement. It translates the names
 * and descriptions in both lists through I18NCustom. It puts the two lists and the link id into
 * request scope for "showAddingNewLinkConnection". Requests without a user go to "welcome".
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.database.LinkIndexTable;
import com.talrarex.i18n.I18NCustom;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingNewLinkConnectionAction  extends Action{
    
    public static Logger log = Logger.getLogger(AddingNewLinkConnectionAction.class);
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	log.debug("******************************AddingNewLinkConnectionAction********************");

	HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {
            
            String linkId = request.getParameter("linkId");
            I18NCustom customi18n = new I18NCustom(request);
	    
	    DBManagement dbm = new DBManagement();
	    
	    List<DocClassTable> alDocClasses = dbm.GetAllDocClasses();
	    
	    // The null check lets a null result pass through to the view unchanged instead of failing
	    // in the loop.
	    if(alDocClasses != null){
		for (DocClassTable docTable : alDocClasses) {
		    // Names and descriptions are used as lookup keys and replaced in place with their
		    // translations.
		    docTable.setDocClassName(customi18n.getString(docTable.getDocClassName()));
		    docTable.setDocClassDescription(customi18n.getString(docTable.getDocClassDescription()));
		}
	    }
	    
	    // The link indexes are fetched by linkId as received, so a null id goes straight to the
	    // query.
	    List<LinkIndexTable> alIndecies = dbm.GetAllLinkIndecies(linkId);
	    
	    // Same null guard as for the classes: a null list is still set as the attribute, just
	    // untranslated.
	    if(alIndecies != null){
		for (LinkIndexTable indexTable : alIndecies) {
		    indexTable.setIndexName(customi18n.getString(indexTable.getIndexName()));
		    indexTable.setIndexDescription(customi18n.getString(indexTable.getIndexDescription()));
		}
	    }
	    request.setAttribute("alDocClasses", alDocClasses);
	    request.setAttribute("alIndecies", alIndecies);
	    request.setAttribute("linkId", linkId);
            return mapping.findForward("showAddingNewLinkConnection"); 
        } else {
            return mapping.findForward("welcome");
        }
    }
}
