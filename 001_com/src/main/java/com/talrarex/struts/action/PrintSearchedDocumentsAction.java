/*
 * Rebuilds the user's last document search from the search form and sort settings kept in the
 * session. It lists every matching document, merges the files into one PDF and streams it as the
 * attachment Documents.pdf. A request without a session or username is sent to "welcome".
 * Otherwise the action writes the response itself and returns no forward.
 */
package com.talrarex.struts.action;

import com.talrarex.database.files.DocumentSearch;
import com.talrarex.database.files.ExtendedDocumentData;
import com.talrarex.util.DocsMerger.DocsMerger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * PrintSearchedDocumentsAction.java Klasa odpowiedzialna za generowanie pliku pdf z
 * dokumentów.
 * 
 * 
 */
public class PrintSearchedDocumentsAction extends Action {

	public static Logger log = Logger.getLogger(PrintSearchedDocumentsAction.class);

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		log.debug("******************************PrintSearchedDocumentsAction********************");

		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null)
			return mapping.findForward("welcome");

		String sUserName = (String) session.getAttribute("username");

		// Pobierz querka ktory dokonal wyszukiwania
		DynaActionForm searchVariableForm = (DynaActionForm) form;

		// The search form stored in the session takes precedence over the submitted form whenever
		// it is present.
		DynaActionForm searchVariableForm1 = (DynaActionForm) session.getAttribute("searchBeanDocClass");
		if (searchVariableForm1 != null)
			searchVariableForm = searchVariableForm1;

		int iSortColumnNr = 0;
		// The sort column and order default to 0 when the session does not hold them.
		if (session.getAttribute("searchDocClassSortColumn") != null)
			iSortColumnNr = ((Integer) session.getAttribute("searchDocClassSortColumn")).intValue();
		int iSortOrderType = 0;
		if (session.getAttribute("searchDocClassSortOrder") != null)
			iSortOrderType = ((Integer) session.getAttribute("searchDocClassSortOrder")).intValue();

		log.debug("iSortOrderType" + iSortOrderType + ", iSortColumnNr" + iSortColumnNr);

		List<String[]> additionalCols = new ArrayList<String[]>();
		// The search uses the user name and the session sort settings, with additionalCols passed
		// empty.
		DocumentSearch documentSearch = DocumentSearch.buildFromDynaForm(searchVariableForm, sUserName, 0L, iSortOrderType, iSortColumnNr, 0, 0, false, additionalCols);
		// Orders on the index table's id and on the file version are added to the query.
		documentSearch.addOrder(0, String.format("%s.id", documentSearch.getIndexesTableName()));
		documentSearch.addOrder(0, "pm_file_versions.version");
		List<ExtendedDocumentData> documentList = documentSearch.list();
		// With no sort chosen (both values 0), the list is sorted again in memory by file version,
		// ascending. Collections.sort is stable, so documents with equal versions keep their query
		// order.
		if (iSortOrderType==0 && iSortColumnNr==0)
		{
			Collections.sort(documentList,new Comparator<ExtendedDocumentData>(){
				public int compare (ExtendedDocumentData o1,ExtendedDocumentData o2)
				{
					return o1.getFileVersions().getVersion().compareTo(o2.getFileVersions().getVersion());
				}
			});
		}
		List<Long> filesToConvert = new ArrayList<Long>();
		for (ExtendedDocumentData document : documentList) {
			// The file ids keep the list order, and that order is the order in which merge
			// receives them.
			filesToConvert.add(Long.valueOf(document.getLFileId()));
		}
		
		try {
			// The headers are set before the output stream is taken, because they cannot change
			// once the body is written.
			response.setContentType("application/pdf");
			response.setHeader("Content-Disposition", "attachment; filename=\"Documents.pdf\"");

			DocsMerger.merge(filesToConvert, response.getOutputStream());
		} catch (IOException e) {
			log.error("Wyst\u0105pi\u0142 b\u0142\u0105d podczas \u0142\u0105czenia dokument\u00f3w", e);
		}

		// Returning null tells Struts not to forward, since the response body was written here.
		return null;
	}
}
