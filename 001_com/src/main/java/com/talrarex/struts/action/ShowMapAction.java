/*
 * Prepares the process map view. It copies the process and activity identifiers and the image size
 * from request parameters into request attributes. It adds whether a current-activity map is
 * available and sets pweMode to "currentActivityMapMode", then forwards to "show". A request
 * without a session or without a username in it is sent to "welcome" instead.
 */
package com.talrarex.struts.action;

import com.talrarex.util.bpmn.BPMNController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowMapAction extends Action
{
    public static Logger log = Logger
            .getLogger(ShowMapAction.class);
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        log.debug("****************************** ShowMapAction ********************");
        HttpSession session = request.getSession(false);
        // Both checks are needed: getSession(false) returns null when no session exists, and a
        // session without a username is not treated as logged in.
        if (session != null && session.getAttribute("username") != null)
        {
            // Parameters are passed through unvalidated; a missing one becomes a null attribute.
            String packageId = request.getParameter("packageId");
            String processDefId = request.getParameter("processDefId");
            String processId = request.getParameter("processId");
            String activityDefId = request.getParameter("activityDefId");
            String activityId = request.getParameter("activityId");
            String imageSize = request.getParameter("imageSize");
            
            request.setAttribute("packageId", packageId);
            request.setAttribute("processDefId", processDefId);
            request.setAttribute("processId", processId);
            request.setAttribute("activityDefId", activityDefId);
            request.setAttribute("activityId", activityId);
            request.setAttribute("imageSize", imageSize); 
            
            // The availability flag is asked from BPMNController on every request, not cached
            // here.
            request.setAttribute("currentActivityMapAvailable", BPMNController.isCurrentActivityMapAvailable());
            String type="currentActivityMapMode";
            request.setAttribute("pweMode",type);
        }
        else
        {
             return mapping.findForward("welcome");
        }
        return mapping.findForward("show");
    }
}
