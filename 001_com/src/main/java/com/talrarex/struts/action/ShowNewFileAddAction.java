/*
 * Decides whether the user may upload a new file into document class docclassId within a workflow
 * activity. It connects to Shark as the session user and reads the process variable "DocIds", a
 * comma-separated list of file ids. It checks whether any listed file already has a document in
 * that class. If one does, it forwards to "canNotAddDocumentFromDisk" with a message; otherwise it
 * saves a Struts token and forwards to "showWinAddingDocumentFromDisk". Any exception during the
 * lookup is logged at debug level and treated as no existing document.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.database.files.Files;
import com.talrarex.database.files.FilesManager;
import com.talrarex.i18n.I18N;
import com.talrarex.util.DocumentData;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfmodel.WfActivity;
import org.enhydra.shark.api.client.wfmodel.WfAssignment;
import org.enhydra.shark.api.client.wfservice.ExecutionAdministration;

/**
 * 
 * Akcja wywołująca stronę umożliwiającą wczytanie do systemu nowego pliku
 * 
 * 
 */
public class ShowNewFileAddAction extends Action
{
	/**
	 * Zmienna obsługujaca logi
	 */
	public static Logger log = Logger.getLogger(ShowNewFileAddAction.class);

	/**
	 * Domyślna metoda
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{

        // Built from the request so the rejection message uses the request's language.
        I18N oMessage = new I18N(request);
		log.debug("**********ShowNewFileAddAction*****************");
		
		// parametry przekazane w adresie
		String activityId = request.getParameter("activityId");
		String processId = request.getParameter("processId");
		String docclassId = request.getParameter("docclassId");
		
		boolean bExist = false;
		
		// pobieram parametry z sesji
		HttpSession session = request.getSession(false);
		// A missing session or username ends here with "disconnect", before any workflow
		// connection is opened.
		if (session == null || session.getAttribute("username") == null)
			return mapping.findForward("disconnect");
		else
		{
			String sUserName = (String) session.getAttribute("username");
            DocClassTable docClass = null;
			ExecutionAdministration ea1 = null;
			try
            {
                String domain = (String)session.getAttribute("domain");
                
				ea1 = Shark.getInstance().getAdminInterface().getExecutionAdministration();
			    // A domain other than "plusworkflow" connects with an empty password; a null
			    // domain or "plusworkflow" uses the password stored in the session.
			    if(domain!=null && domain.compareTo("plusworkflow") !=0)
	                ea1.connect((String) session.getAttribute("username"), "",
	                        "KlientTestowy", null);
	            else
	                ea1.connect((String) session.getAttribute("username"), 
	                    (String) session.getAttribute("password"), "KlientTestowy", null);
				// If no assignment comes back, the next line throws and control lands in the catch
				// block below.
				WfAssignment currentAssignment = ea1.getAssignment(processId,
						activityId, (String) session.getAttribute("username"));
				WfActivity currentActivity = currentAssignment.activity();
				Map processContext = currentActivity.process_context();
				String sName = "DocIds";
				log.debug("Odczytuje wartosc dla zmiennej: " + sName);
				Object objDoc = processContext.get(sName);			
				String sDocIds[] = null; 
				// A missing DocIds variable makes toString throw a NullPointerException, which the
				// catch block logs as a missing variable.
				String varDocValue = objDoc.toString();
				log.debug("Odczytana wartosc:" + varDocValue);
				// For example "12,15" gives ["12", "15"]; an empty value gives [""], which the
				// loop guard below skips.
				sDocIds = varDocValue.split(",");
                
				new DBManagement();
                // Loaded before the loop; its name is used only in the rejection message.
                docClass = DBManagement.getDocClass(docclassId);
				log.debug("Odczytuje id podłaczonych plików");
				// Stops at the first listed file that already has a document in this class.
				for (int k = 0; k < sDocIds.length && !varDocValue.equals("");  k++)
				{
					FilesManager fileManager = new FilesManager();
					log.debug("Pobieram info o pliku o ID:" + sDocIds[k]);
					// A non-numeric id makes new Long throw, which ends the check for the
					// remaining ids.
					Files file = fileManager.GetFile(new Long(sDocIds[k]));
					if (file != null)
					{
						DocumentData document = 
							DBManagement.GetDocumentByFileId(
                                    docclassId, file.getId().toString());
						if (document != null)
						{
							bExist = true;
							break;
						}
					}
				}
            }
			catch (Exception ex)
			{
				log.debug("Brak zmiennej DocIds w liscie zmiennych", ex);
			}
			finally
			{
				// Disconnects even when the lookup failed; an error while disconnecting is only
				// logged.
				if (ea1 != null)
				{
					try
					{
						ea1.disconnect();
					}
					catch (Exception e)
					{
						log.debug(e);
					}
				}
			}
			
			request.setAttribute("activityId", activityId);
			request.setAttribute("processId", processId);
			request.setAttribute("docclassId", docclassId);
			log.debug("**********End of ShowNewFileAddAction*****************");
			if(!bExist)
			{
				// Stores a new Struts transaction token in the session so the upload form's
				// submission can be checked with the token mechanism.
				saveToken(request);
				return mapping.findForward("showWinAddingDocumentFromDisk");
			}			
			else
			{
				// The message is the localized text, a colon, then the document class name.
				request.setAttribute("message", 
					oMessage.getString("Nie_mozna_dodac_dwoch_dokumentow_do_tej_samej_klasy_dokumentow") 
					+ ":" + docClass.getDocClassName());
				return mapping.findForward("canNotAddDocumentFromDisk");
			}
		}
	}

}
