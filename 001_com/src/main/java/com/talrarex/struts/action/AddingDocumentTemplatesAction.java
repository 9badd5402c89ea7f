/*
 * Prepares the page for attaching a document template inside a running workflow activity. For a
 * logged-in user it connects to the Shark execution administration and finds the activity by
 * process and activity id. It resolves the process definition id from the name of the activity's
 * process manager, then loads the templates stored for that definition. It also loads the document
 * classes the user may release, with translated names. The Shark connection is opened before the
 * lookups and closed in the finally block, even when a lookup throws.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.i18n.I18NCustom;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfmodel.WfActivity;
import org.enhydra.shark.api.client.wfservice.ExecutionAdministration;

public class AddingDocumentTemplatesAction extends Action{
    @SuppressWarnings("unchecked")
	@Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
	I18NCustom customi18n = new I18NCustom(request);	
	HttpSession session = request.getSession(false);
	if (session != null && session.getAttribute("username") != null) {
            
	    String sUserName = (String) session.getAttribute("username");

	    String activityId = request.getParameter("activityId");

	    String processId = request.getParameter("processId");

	    DBManagement dbm = new DBManagement();
            String domain = (String) session.getAttribute("domain");

            // A fresh ExecutionAdministration is taken for each request and must be connected
            // before getActivity is called.
            ExecutionAdministration ea1 = Shark.getInstance().getAdminInterface().getExecutionAdministration();
	    // The session password is sent only when the domain is null or equals "plusworkflow". Any
	    // other domain connects with an empty password.
	    if(domain != null && domain.compareTo("plusworkflow")!=0){
                ea1.connect((String) session.getAttribute("username"), "",
                        "KlientTestowy", null);
            }else{
                ea1.connect((String) session.getAttribute("username"), (String) session.getAttribute("password"),
                    "KlientTestowy", null);
            }

            try {
            // Exceptions from here are not caught; they leave execute, which declares Exception,
            // after disconnect has run in the finally block.
            WfActivity currentActivity = ea1.getActivity(processId, activityId);
            String sProcName = currentActivity.container().manager().name();
            // The manager name is mapped to a process definition id, and that id, not the running
            // process id, is what GetAllDocumentTemplates is queried with.
            String procId = Shark.getInstance().getAdminInterface().getAdminMisc().getProcessMgrProcDefId(sProcName);
	    
	    ArrayList alDocumentTemplates = dbm.GetAllDocumentTemplates(procId);
	    DocClassesAction docClassesAction = new DocClassesAction();
	    
	    // A new DocClassesAction instance is created only to reuse its GetDocClassesForRelease
	    // query for this user.
	    List<DocClassTable> alDocClasses = docClassesAction.GetDocClassesForRelease(request, sUserName);


            for (DocClassTable docClassTable : alDocClasses) {
                // Class names are overwritten in place with their translations before the list
                // goes to the view.
                docClassTable.setDocClassName(customi18n.getString(docClassTable.getDocClassName()));
            }
            
	    request.setAttribute("alDocClasses", alDocClasses);

	    request.setAttribute("activityId", activityId);
	    request.setAttribute("processId", processId);
	    request.setAttribute("alDocumentTemplates", alDocumentTemplates);

	    return mapping.findForward("showAddingDocumentTemplates");
            } finally {
                ea1.disconnect();
            }
	} else {
	    return mapping.findForward("welcome");
	}
    }
}
