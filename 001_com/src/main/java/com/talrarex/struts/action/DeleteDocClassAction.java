/*
 * Deletes a document class through DocumentClassService, removes the operation panel parameters
 * tied to it, and lists the remaining classes. A service exception is logged, its message is shown
 * as an error, and the panel parameters are then left in place. Parameters are found by example
 * with type "docclass" and the class id as a string, and each match is deleted by its own id. The
 * refreshed list and auditSuccess, which equals whether the delete succeeded, go to
 * "showNewDocClasses".
 */
package com.talrarex.struts.action;

import com.talrarex.database.operationPanel.OperationPanelMethods;
import com.talrarex.database.operationPanel.OperationPanelParametersTable;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Akcja usuwaj¹ca klasê dokumentów
 */
public class DeleteDocClassAction extends Action 
{
    public static Logger log = Logger.getLogger(DeleteDocClassAction.class);
    
    public DeleteDocClassAction() 
    {
    }
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) 
    {
        log.debug("******************************DeleteDocClassAction********************");
        HttpSession session = request.getSession (false);
        // A request without a session user is sent to "welcome" before anything is read or
        // deleted.
        if (session == null || session.getAttribute("username") == null) {
            return mapping.findForward("welcome");
        }
        
        String sUserName= (String) session.getAttribute("username");
        String sDocClassId = request.getParameter("docClassId");    
        // This parse runs outside the try, so a missing or non-numeric docClassId throws from
        // execute, not into the catch below.
        Long dcId = Long.valueOf(sDocClassId);
        
        boolean deleted = false;
        try {
	        DocumentClassService dcs = ServiceFactory.getDocumentClassService();
	        dcs.deleteDocumentClass(dcId);
	        deleted = true;
	        request.setAttribute("message", MessageHelper.getMessage("Klasa_dokumentow_zostala_pomyslnie_usunieta")+".");
	        request.setAttribute("messageType", "success");
        } catch (Exception e) {
        	log.error(e,e);
        	// The raw exception message is shown as the page message.
        	request.setAttribute("message", e.getMessage());
        	request.setAttribute("messageType", "error");
        }
        
        // The probe carries only the type "docclass" and the class id; all its other fields are
        // null.
        OperationPanelParametersTable operationPanelParametersExample = new OperationPanelParametersTable
        (null,null,"docclass",sDocClassId,null,null);
        List<OperationPanelParametersTable> alOperationPanelParameters = OperationPanelMethods.getOperationPanelParametersByExample
        (operationPanelParametersExample);
        // The lookup always runs, but the parameters are deleted only after the class was deleted.
        if(deleted && alOperationPanelParameters != null && alOperationPanelParameters.size()>0)
        {
           for(OperationPanelParametersTable param : alOperationPanelParameters)
           {
               OperationPanelMethods.deleteOperationPanelParameters(param.getId());
           }        
        }  
        
        DocClassesAction docClassesAction = new DocClassesAction();
        // The list is loaded after the delete attempt, so it omits the class only when the delete
        // succeeded.
        List<DocumentClass> alDocClasses = docClassesAction.GetDocClasses(request, sUserName);
        request.setAttribute("alDocClasses", alDocClasses);
        request.setAttribute("auditSuccess", deleted);      
        return mapping.findForward("showNewDocClasses");
    }

}
