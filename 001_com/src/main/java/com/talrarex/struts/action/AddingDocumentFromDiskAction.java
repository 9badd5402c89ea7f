/*
 * Prepares the form for uploading a new document from disk. For a logged-in user it loads the
 * document classes that user may use and translates each name and description for the request's
 * locale through I18NCustom. It passes the activity, process and message parameters on to the
 * view. It saves a Struts transaction token before forwarding to "showAddingNewDocument".
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18NCustom;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingDocumentFromDiskAction extends Action{
     public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
        HttpSession session = request.getSession(false);
        if(session != null && session.getAttribute("username") != null){
            
            I18NCustom customi18n = new I18NCustom(request);
	    String sUserName = (String) session.getAttribute("username");
            String activityId = request.getParameter("activityId");
	    String processId = request.getParameter("processId");
            
	    // Missing activity and process ids become empty strings, so the view always gets a
	    // non-null value for both.
	    if (activityId == null)
		activityId = "";
	    if (processId == null)
		processId = "";
            DocumentClassService dcs = ServiceFactory.getDocumentClassService();
            List<DocumentClass> classes = dcs.getDocumentClassesForUser(sUserName);
            for(DocumentClass documentClass:classes){
                // Each name and description is used as a lookup key and overwritten in place with
                // its translation, so the view shows the translated text.
                documentClass.setName(customi18n.getString(documentClass.getName()));
                documentClass.setDescription(customi18n.getString(documentClass.getDescription()));
            }
            String message = request.getParameter("message");
            String messageType = request.getParameter("messageType");
 
            request.setAttribute("activityId", activityId);
	    request.setAttribute("processId", processId);
            request.setAttribute("message", message);
            request.setAttribute("messageType", messageType);
	    request.setAttribute("alDocClasses", classes);
            
            // saveToken stores a fresh token in the session for the form to carry back, which lets
            // the action handling the submit detect a second post of the same form.
            saveToken( request );
            
            return mapping.findForward("showAddingNewDocument");
        }
        // Reached when there is no session, or the session has no "username".
        return mapping.findForward("disconnect");
    }
    
    
    
}
