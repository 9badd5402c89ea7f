/*
 * Shows the document templates of one process type: execute passes the procTypeId request
 * parameter to GetDocumentTemplates, which reads the templates through DBManagement, and puts both
 * the id and the list on the request for 'showDocumentTemplates'.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DocumentTemplatesAction extends Action
{
  /**
   * Returns the list exactly as DBManagement.GetAllDocumentTemplates gives it for processId,
   * without filtering it.
   */
  public ArrayList GetDocumentTemplates(HttpServletRequest request, String processId)
  {
    
    DBManagement dbm = new DBManagement();
    ArrayList alDocumentTemplates = dbm.GetAllDocumentTemplates(processId);

    return alDocumentTemplates;
  }

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) {
    String procTypeId = request.getParameter("procTypeId");
    // pobiera szablony dokumentow dla danego typu procesu
    ArrayList alDocumentTemplates = GetDocumentTemplates(request, procTypeId);
    // The id goes back to the page together with the list, so the page knows which process type
    // the templates belong to.
    request.setAttribute("procTypeId", procTypeId);
    request.setAttribute("alDocumentTemplates", alDocumentTemplates);

    return mapping.findForward("showDocumentTemplates");
  }
}
