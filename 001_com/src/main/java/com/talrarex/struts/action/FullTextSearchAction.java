/*
 * For a logged-in user, echoes the message and messageType parameters back to the page. It then
 * collects the document classes returned by DocClassesAction.GetDocClasses that have indexing
 * enabled. They go to the "showSearchQuerry" page as KlasyDokumentow entries holding each class id
 * as a string and its name.
 */
package com.talrarex.struts.action;

import com.talrarex.util.FullTextSearch.KlasyDokumentow;
import com.valdador.pwfl.archive.DocumentClass;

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

public class FullTextSearchAction extends Action {

	public static Logger log = Logger.getLogger(FullTextSearchAction.class);
	public ActionForward execute(ActionMapping mapping,  
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("******************************FullTextSearchAction start********************");	
		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null)
		{
	        log.debug("******************************FullTextSearchAction end: no user logged on********************");
			return mapping.findForward("disconnect");
		}

		String sUserName = (String) session.getAttribute("username");

		String message=request.getParameter("message");
		String messageType=request.getParameter("messageType");
		request.setAttribute("message",message);
		request.setAttribute("messageType",messageType);

		// Pobranie wszystkich klas dokumentów
		DocClassesAction docClassesAction = new DocClassesAction();
		// A DocClassesAction instance is used only as a helper here. A null or empty result both
		// leave the search list empty.
		List<DocumentClass> all_docClassTable = docClassesAction.GetDocClasses(request, sUserName);
		ArrayList<KlasyDokumentow> do_szukania = new ArrayList<KlasyDokumentow>();
		try {
			if (all_docClassTable != null && all_docClassTable.size() > 0) {
				for (int i = 0; i < all_docClassTable.size(); i++) {
					// Null entries are skipped, and only classes whose isIndexing is true are
					// offered for full-text search.
					if((all_docClassTable.get(i)!=null)&&all_docClassTable
							.get(i).isIndexing()) {
						KlasyDokumentow element = new KlasyDokumentow();
						element.setId(String.valueOf(all_docClassTable.get(i)
								.getId()));
						element.setName(all_docClassTable.get(i)
								.getName());
						do_szukania.add(element);
					}
				}
			}
		} catch (Exception e) {
			// On an exception, the entries collected so far are kept and the page is still shown.
			log.error(e, e);
		}
		request.setAttribute("do_szukania", do_szukania);
		log.debug("******************************FullTextSearchAction end********************");	
		return mapping.findForward("showSearchQuerry");
	}
}
