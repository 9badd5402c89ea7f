/*
 * Opens one plugin for the logged-in user. It looks up the plugin's configuration from the
 * "plugin_id" parameter, checks the user's right on "system.plugins.<id>", and passes the plugin's
 * entry path to a framed or full-screen view. A missing session, an unknown plugin id or a nonzero
 * right check all lead to "welcome".
 */
package com.talrarex.struts.action.plugins;

import com.talrarex.database.plugin.PluginConfiguration;
import com.talrarex.util.Authorization;
import com.valdador.pwfl.persistence.plugins.PluginConfigurationDAO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PluginAction extends Action {
	public static final String PLUGIN_ID_PARAMETER_NAME = "plugin_id";
	public static final String PLUGIN_LINK_PARAMETER_NAME = "plugin_link";

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		HttpSession session = request.getSession(false);
		if (session == null) {
			return mapping.findForward("welcome");
		}
		// This value is null when the session holds no username, and it is passed to the right
		// check as is.
		String userName = (String) session.getAttribute("username");

		PluginConfiguration pluginConfiguration = PluginConfigurationDAO
				.getPlugin(request.getParameter(PLUGIN_ID_PARAMETER_NAME));
		// Only a checkRight result of 0 lets the request through.
		if ((pluginConfiguration != null) && (0==Authorization.checkRight("system.plugins." + pluginConfiguration.getId(), userName, false, false))) {
			// Builds "/plugins/<id>/<entry file>"; for example, id "abc" with entry "index.html"
			// gives "/plugins/abc/index.html".
			StringBuilder pluginLink = new StringBuilder("/");
			pluginLink.append("plugins");
			pluginLink.append("/");
			pluginLink.append(pluginConfiguration.getId());
			pluginLink.append("/");
			pluginLink.append(pluginConfiguration.getEntryFileName());

			request.setAttribute(PLUGIN_LINK_PARAMETER_NAME,
					pluginLink.toString());
			
			// Boolean.valueOf returns false for a missing parameter, so the framed view is the
			// default.
			boolean fullScreen = Boolean.valueOf(request.getParameter("fullScreen"));
			if (fullScreen) {
				return mapping.findForward("showPluginFullScreen");
			} else {
				return mapping.findForward("showPlugin");
			}
		}

		return mapping.findForward("welcome");
	}
}
