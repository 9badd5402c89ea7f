/*
 * Opens the window for replacing a file with a new one from disk. It copies activityId and
 * processId from the request into request attributes and passes the "fileId" parameter on under
 * the attribute name "docclassId". It then forwards to "showWinReplaceDocumentFromDisk" without
 * checking the session.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * Akcja wywołująca stronę umożliwiającą zastąpienie pliku nowym plikiem z dysku
 * 
 * 
 */
public class ShowNewFileReplaceAction extends Action
{
	/**
	 * Zmienna obsługujaca logi
	 */
	public static Logger log = Logger.getLogger(ShowNewFileReplaceAction.class);

	/**
	 * Domyślna metoda
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{

		log.debug("**********ShowNewFileReplaceAction*****************");
		// parametry przekazane w adresie
		String fileId = request.getParameter("fileId");
		String activityId = request.getParameter("activityId");
		String processId = request.getParameter("processId");
		
		request.setAttribute("activityId", activityId);
		request.setAttribute("processId", processId);
		// The page receives the file id under the "docclassId" attribute, so it must read it by
		// that name.
		request.setAttribute("docclassId", fileId);
		log.debug("**********End of ShowNewFileReplaceAction*****************");
		return mapping.findForward("showWinReplaceDocumentFromDisk");

	
	}

}
