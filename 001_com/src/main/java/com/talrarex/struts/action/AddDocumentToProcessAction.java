/*
 * Attaches an archived document, given by the fileId request parameter, to a process instance and
 * activity, then runs the actions its document class defines for the ADD_DOCUMENT_TO_PROCESS
 * event. Attaching comes first, so the class actions run on a document already linked to the
 * process, and an exception while attaching stops the actions from running. Any failure is only
 * logged, and the user is sent to the task's document view either way.
 */
package com.talrarex.struts.action;

import com.talrarex.util.documents.DocumentEventTypes;
import com.valdador.pwfl.archive.DocumentClassActionService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.CoreServiceFactory;
import com.valdador.pwfl.util.ServiceFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddDocumentToProcessAction extends Action 
{
	public static Logger log = Logger.getLogger(AddDocumentFromTemplateAction.class);
	public static boolean bDocumentAdded = true;
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{
		log.debug("******************************AddDocumentToProcessAction********************");
		
		HttpSession session = request.getSession(false);
		// A missing session and a session without a user name are both treated as disconnected.
		String sUserName = session != null ? (String)session.getAttribute("username") : null;
		if (sUserName == null)
		{
			return mapping.findForward("disconnect");
		}
		
		String fileId = request.getParameter("fileId");
		String activityId = request.getParameter("activityId");
		String processId = request.getParameter("processId");
		
		DocumentService ds = ServiceFactory.getDocumentService();
		DocumentClassActionService documentClassActionService = CoreServiceFactory.getDocumentClassActionService();
		
		try
		{
			// A missing or non-numeric fileId makes the Long constructor throw, and the catch
			// below logs it like any other failure.
			WfDocument document = ds.getDocument(new Long(fileId));

			// zalozenie dokumentu do instancji procesu
			ds.attachDocumentToProcess(document, sUserName, processId, activityId);

			// wykonanie akcji powiazanych z klasa
			documentClassActionService.executeProcessActions(document, DocumentEventTypes.ADD_DOCUMENT_TO_PROCESS, processId, activityId);			
		}catch(Exception  e)
		{
			// Errors from loading, attaching or running actions all end here, and no error
			// attribute is set on the request.
			log.error(e.getLocalizedMessage(), e);
		}
		
		return mapping.findForward("showNewDocumentsInTask");
	}
}
