package com.talrarex.struts.action;

import com.talrarex.struts.form.VariableListForm;
import com.talrarex.util.SharkFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.api.client.wfmodel.WfActivity;

/**
 * Shows an activity of a process with the variables of its form. The activity is the one set in
 * m_processKey and m_activityId by an action that hands on to this one, else that of the request's
 * parameters processKey and activityId (the link to a task), else of its attributes processId and
 * activityId.
 */
public class ProcesActivityAction extends Action {

	public static Logger log = Logger.getLogger(ProcesActivityAction.class);

	public String m_activityId = null;
	public String m_processKey = null;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		log.debug("******************************ProcesActivityAction********************");
		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null) {
			return mapping.findForward("welcome");
		}
		String processKey = StringUtils.firstNonEmpty(m_processKey, request.getParameter("processKey"), (String) request.getAttribute("processId"));
		String activityId = StringUtils.firstNonEmpty(m_activityId, request.getParameter("activityId"), (String) request.getAttribute("activityId"));

		WfActivity activity = SharkFunctions.getWfActivity(null, processKey, activityId);
		List<VariableListForm> lines = new ArrayList<VariableListForm>();
		for (Map.Entry<String, Object> variable : activity.process_context().entrySet()) {
			VariableListForm line = new VariableListForm();
			line.VarID = variable.getKey();
			line.VarName = variable.getKey();
			line.VarValue = variable.getValue() == null ? "" : variable.getValue().toString();
			line.VarShow = "on";
			lines.add(line);
		}
		request.setAttribute("processId", processKey);
		request.setAttribute("activityId", activityId);
		request.setAttribute("activityState", activity.state(null));
		request.setAttribute("lines", lines.toArray(new VariableListForm[lines.size()]));
		return mapping.findForward("showActivity");
	}
}
