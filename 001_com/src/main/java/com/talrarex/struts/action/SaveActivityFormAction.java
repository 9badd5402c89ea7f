/*
 * Saves the edited variable values of a workflow task and then shows the task again. The
 * DynaActionForm supplies the variable lines and the activity and process ids, and the Shark admin
 * credentials come from servlet context init parameters. A WfActivityManager built from these and
 * the session user performs the save. Display is delegated to a new ProcesActivityAction whose id
 * fields are set directly, and its forward is what this action returns.
 */
package com.talrarex.struts.action;

import com.talrarex.enhydra.shark.WfActivityManager;
import com.talrarex.struts.form.VariableListForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class SaveActivityFormAction extends Action {

    public static Logger log = Logger.getLogger(SaveActivityFormAction.class);

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {

        try {
            log.trace("******************** SaveActivityFormAction ********************");
            HttpSession session = request.getSession(false);
            // Without a session or a logged-in user the request goes to the welcome forward before
            // the form is read.
            if (session == null || session.getAttribute("username") == null) {
                return mapping.findForward("welcome");
            }
            DynaActionForm varForm = (DynaActionForm) form;
            VariableListForm[] variableListForm = (VariableListForm[]) varForm
                    .get("lines");
            String activityId = (String) varForm.get("activityId");
            String processKey = (String) varForm.get("processId");

            String adminUsername = session.getServletContext()
                    .getInitParameter("Shark_admin_username");
            String adminPassword = session.getServletContext()
                    .getInitParameter("Shark_admin_password");
            String sUserName = (String) session.getAttribute("username");
            WfActivityManager wfActivityManager = new WfActivityManager(
                    variableListForm, activityId,
                    processKey, adminUsername, adminPassword, sUserName, null,
                    null);

            // Próba zapisania zmienionych wartości zadania.
            wfActivityManager.saveActivity();

            // Set only after saveActivity returns normally; an exception there skips it and goes
            // straight to the catch.
            request.setAttribute("auditSuccess", true);
            ProcesActivityAction procesActivityAction = new ProcesActivityAction();
            // The ids are handed over through the instance's fields rather than request
            // attributes, and the new action receives this action's own mapping, form, request and
            // response.
            procesActivityAction.m_activityId = activityId;
            procesActivityAction.m_processKey = processKey;
            return procesActivityAction.execute(mapping, form, request,
                    response);

        } catch (Throwable th) {
            // Any Throwable, including one from the delegated display, is logged and its message
            // shown through the systemMessage forward.
            log.error(th.getMessage(), th);
            request.setAttribute("message", th.getMessage());
            return mapping.findForward("systemMessage");
        }

    }
}
