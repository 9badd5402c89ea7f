/*
 * Generates a document from a stored template for a workflow task and then shows the task again.
 * The template is loaded by the "templateId" parameter, and the ending of its path chooses the
 * generator. A PDF template goes through AddDocumentFromTemplateAction and an XML template through
 * Tools.AddDocumentFromXMLTemplate. Both receive the process, activity, document class and
 * template ids and a translated description.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocumentTemplateTable;
import com.talrarex.i18n.I18N;
import com.talrarex.util.Tools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveAndGeneratePdfAction extends Action {
    private static final Logger LOG = Logger.getLogger(SaveAndGeneratePdfAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {

        LOG.trace("******************** SaveAndGeneratePdfAction ********************");

        try {

            HttpSession session = request.getSession(false);
            // Without a session or a logged-in user the request goes to the welcome forward and no
            // template is read.
            if (session == null || session.getAttribute("username") == null) {
                return mapping.findForward("welcome");
            }
            I18N oMessage = new I18N(request);
            String activityId = request.getParameter("activityId");
            String processKey = request.getParameter("processId");
            String sTemplateId = request.getParameter("templateId");
            DBManagement dbManagement = new DBManagement(request);
            DocumentTemplateTable documentTemplate = dbManagement.getDocumentTemplate(sTemplateId);
            // A missing template, or a path ending in neither "pdf" nor "xml", generates nothing
            // but still returns to the task. The endsWith check is case-sensitive and needs no
            // dot, so "form.PDF" matches neither branch while a path ending in "xpdf" counts as
            // PDF.
            if (documentTemplate != null) {

                String docclassId = request.getParameter("docclassId");
                if (documentTemplate.getTemplatePath().endsWith("pdf")) {
                    AddDocumentFromTemplateAction addDocumentFromTemplate = new AddDocumentFromTemplateAction();
                    addDocumentFromTemplate.AddDocumentFromTemplate(request, processKey, activityId, docclassId, sTemplateId, oMessage.getString("Generowany_automatycznie"), "");
                } //Generowanie dokumentu z szablonu XML
                else if (documentTemplate.getTemplatePath().endsWith("xml")) {
                    Tools.AddDocumentFromXMLTemplate(request, processKey, activityId, docclassId, sTemplateId, oMessage.getString("Opis"));
                }

            }

            LOG.debug("Wywołanie powrotu do zadania.");
            // The ids reach ProcesActivityAction as request attributes, and its forward becomes
            // this action's result.
            request.setAttribute("activityId", activityId);
            request.setAttribute("processId", processKey);

            ProcesActivityAction procesActivityAction = new ProcesActivityAction();
            return procesActivityAction.execute(mapping, form, request,
                    response);

        } catch (Throwable th) {
            // Any Throwable, including a failure during generation, is logged and its message
            // shown through the systemMessage forward.
            LOG.error(th.getMessage(), th);
            request.setAttribute("message", th.getMessage());
            return mapping.findForward("systemMessage");
        }
    }
}
