/*
 * Grants a plugin right to a user or group, for administrators only, and then rebuilds that
 * plugin's rights list for the rights view. A request with no session, no username in the session,
 * or a user who is not an administrator goes to "welcome" and nothing changes.
 */
package com.talrarex.struts.action.plugins;

import com.talrarex.struts.action.AdminAction;
import com.talrarex.util.Authorization;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddPluginRightAction extends Action {
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		HttpSession session = request.getSession(false);
		String userName;
		if ((session != null) && ((userName = (String) session.getAttribute("username")) != null)) {
			if (!AdminAction.isAdministrator(userName)) {
				return mapping.findForward("welcome");
			}
			String pluginId = request.getParameter("pluginId");
			String resourceId = request.getParameter("resource");
			// Boolean.parseBoolean returns true only for "true" in any letter case, so a missing
			// or other value makes the resource a user.
			boolean isResourceAGroup = Boolean.parseBoolean(request.getParameter("group"));
			// The right key is the fixed prefix plus the plugin id, so pluginId "7" gives
			// "system.plugins.7".
			Authorization.addRight("system.plugins." + pluginId, resourceId, isResourceAGroup);
			
			// The instance is created only to reuse getResourcesForPlugin, which runs after the
			// grant.
			PluginConfigurationAction pluginConfigurationAction = new PluginConfigurationAction();
			
			List<PluginConfigurationAction.PluginRight> rights = pluginConfigurationAction.getResourcesForPlugin(pluginId);
			request.setAttribute("pluginRights", rights);
			
			request.setAttribute("auditSuccess", true);
			return mapping.findForward("showPluginRights");
		}
		
		return mapping.findForward("welcome");
	}
}
