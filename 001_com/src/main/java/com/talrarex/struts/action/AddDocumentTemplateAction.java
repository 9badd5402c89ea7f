/*
 * Stores a new document template from the form's name, path and process id, then reloads the
 * templates of that process for display. Each loaded template name is run through the custom
 * translation before the list is put on the request, so the view receives translated names.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocumentTemplateTable;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.struts.form.DocumentTemplateForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddDocumentTemplateAction extends Action 
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{
		I18NCustom customi18n = new I18NCustom(request);
		
		DocumentTemplateForm documentTemplateForm = (DocumentTemplateForm)form;
		
		HttpSession session = request.getSession(false);
		
		// With a session and user name, the template is written without any check of the form
		// values, and the audit flag is set once the list is loaded.
		if(session != null && session.getAttribute("username") != null) 
		{
			DBManagement dbm = new DBManagement();
				
			DocumentTemplateTable documentTemplateTable = new DocumentTemplateTable(documentTemplateForm.getTemplateName(),
					documentTemplateForm.getTemplatePath(), documentTemplateForm.getProcessId());
			
			dbm.addDocumentTemplate(documentTemplateTable);
			
			DocumentTemplatesAction documentTemplatesAction = new DocumentTemplatesAction();
			List<DocumentTemplateTable> alDocumentTemplates = documentTemplatesAction.GetDocumentTemplates(request,
					documentTemplateForm.getProcessId());
			
			for(DocumentTemplateTable template:alDocumentTemplates)
			{
				// Each stored name is used as the translation key and replaced on the loaded
				// object by its translated text.
				template.setTemplateName(customi18n.getString(template.getTemplateName()));
			}
			
			request.setAttribute("alDocumentTemplates", alDocumentTemplates);
			
			request.setAttribute("auditSuccess", true);
			
			return mapping.findForward("showNewDocumentTemplates");
		}
		else
		{			
			return mapping.findForward("disconnect");
		}	
	}
}
