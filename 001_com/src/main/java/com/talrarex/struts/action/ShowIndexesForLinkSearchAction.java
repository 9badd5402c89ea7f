/*
 * Prepares the search page for one link. It loads the link's indexes and localizes their names and
 * descriptions. It then builds one checkbox per document class in the link, marked disabled when
 * the user's right check on that class returns -1. The link id comes from the "linkId" request
 * parameter, or from the public m_sLinkId field when that parameter is absent, so a caller can set
 * the field before calling execute. Results go into request attributes for the
 * "showIndexesForLinkSearch" forward.
 */
package com.talrarex.struts.action;

import com.talrarex.database.LinkIndexTable;
import com.talrarex.database.LinkTable;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.Authorization;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.database.DBUtils;
import com.valdador.pwfl.persistence.links.LinkDAO;
import com.valdador.pwfl.util.ServiceFactory;

import java.sql.Connection;
import java.sql.SQLException;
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
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Akcja pokazuje indeksy dla wyszukiwania poprzez link, gdy użytkownik z niego korzysta
 */
public class ShowIndexesForLinkSearchAction extends Action
{
	public static Logger log = Logger
			.getLogger(ShowIndexesForLinkSearchAction.class);
	/**
	 * Fallback link id, used only when the request has no "linkId" parameter; it lives on this
	 * action instance, so whoever sets it must call execute on that same instance.
	 */
	public String m_sLinkId = null;
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		log
				.debug("******************************ShowIndexesForLinkSearchAction********************");
		
        // getSession(false) never creates a session; no session means no logged-in user, so the
        // page is not built.
        HttpSession session = request.getSession(false);
		if (session == null) {
			return mapping.findForward("welcome");
		}
		// May be null if the session has no username; it is passed unchanged to the per-class
		// right checks.
		String username = (String)session.getAttribute("username");
		
		I18NCustom i18n = new I18NCustom(LocaleContextHolder.getLocale());
		
		String linkId = request.getParameter("linkId");
		// The request parameter takes precedence; the field only fills in when the parameter is
		// missing.
		if(linkId == null && m_sLinkId != null)
		    linkId = m_sLinkId;
		LinkIndeciesAction linkIndeciesAction = new LinkIndeciesAction();
	    ArrayList<LinkIndexTable> alIndecies = 
	        linkIndeciesAction.GetIndecies(request, linkId);
	    
	    // Index names and descriptions are treated as message keys and replaced in place by their
	    // localized text.
	    for (LinkIndexTable index : alIndecies)
		{
			index.setIndexName(i18n.getString(index.getIndexName()));
			index.setIndexDescription(i18n.getString(index.getIndexDescription()));
		}
	    
		LinkTable linkTable = LinkDAO.getLink(linkId);
		List<DocClassCheckbox> alDocClasses = getDocumentClasseCheckboxes(
				linkTable.getAllDocClassInLink(), username, i18n);
		
		// Counts the classes the user may use, e.g. three classes with two disabled gives enabled
		// = 1.
		int enabled = 0;
		for (DocClassCheckbox docClass : alDocClasses) {
			if(!docClass.isDisabled()) enabled++; 
		}
		
		// True only when no class is enabled, which includes a link with no document classes at
		// all.
		request.setAttribute("preventSearch", enabled == 0);
		request.setAttribute("alDocClasses",alDocClasses);
		request.setAttribute("linkName", linkTable.getLinkName());
		request.setAttribute("alIndecies", alIndecies);
		request.setAttribute("linkId",linkId);
		return mapping.findForward("showIndexesForLinkSearch");
	}
	
	@SuppressWarnings("unchecked")
	private List<DocClassCheckbox> getDocumentClasseCheckboxes(List<String> list_id, String username, I18NCustom i18n) 
	{
		// One connection is shared by every right check in the loop and is closed in the finally
		// block.
		Connection con = null;
	    con = DBUtils.connectToDB();
	    List<DocClassCheckbox> checkboxes = null;
		try {
	        checkboxes = new ArrayList<DocClassCheckbox>();
	        // Each id is parsed with Long.valueOf, so a non-numeric id throws
	        // NumberFormatException, which this method does not catch.
	        for (String id : list_id) {
				DocumentClass documentClass = 
					ServiceFactory.getDocumentClassService().get(Long.valueOf(id));
				documentClass.setName(i18n.getString(documentClass.getName()));
				// A result of -1 is treated as lacking the right; any other result leaves the
				// checkbox enabled.
				boolean rights = 
					Authorization.checkRight(con, "System.Archive.DocClasses."+documentClass.getId(), username,false,false) != -1;
	            checkboxes.add(new DocClassCheckbox(documentClass, !rights));
	        }
	    } catch (SQLException e) {
	        // SQL failures are rethrown unchecked, so execute returns no forward in that case.
	        throw new RuntimeException(e);
	    } finally {
	    	try
	        {
	            con.close();
	        }
	        catch (SQLException e)
	        {
	            log.error("Cannot close database connection", e);
	        }			
		}
		return checkboxes;
	}
	
	/**
	 * Pairs a document class with a flag telling the page to render its checkbox disabled; both
	 * values are fixed at construction.
	 */
	public static class DocClassCheckbox {
		private DocumentClass documentClass;
		private boolean disabled;
		
		public DocClassCheckbox(DocumentClass documentClass, boolean disabled) {
			super();
			this.documentClass = documentClass;
			this.disabled = disabled;
		}

		public DocumentClass getDocumentClass() {
			return documentClass;
		}

		public boolean isDisabled() {
			return disabled;
		}
			
	}	
	
}
