/*
 * Uninstalls a plugin by id for administrators, then shows the table of all plugins. A request
 * without a session, without a username or from a non-administrator goes to "welcome" and nothing
 * is removed.
 */
package com.talrarex.struts.action.plugins;

import com.talrarex.struts.action.AdminAction;
import com.talrarex.util.plugin.Plugin;
import com.talrarex.util.plugin.PluginManager;
import com.valdador.pwfl.persistence.plugins.PluginConfigurationDAO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UninstallPluginAction extends Action {
	private Logger log = Logger.getLogger(UninstallPluginAction.class);

	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		HttpSession session = request.getSession(false);
		String userName;
		if ((session == null) || ((userName = (String) session.getAttribute("username")) == null)) {
			return mapping.findForward("welcome");
		}
		if (!AdminAction.isAdministrator(userName)) {
			return mapping.findForward("welcome");
		}
		
		String pluginId = request.getParameter("pluginId");

		// If the lookup or the uninstall throws, the error message is logged and the plugin's
		// database entry is deleted anyway. The request then continues to the table.
		try {
			Plugin plugin = PluginManager.getInstance().getPlugin(pluginId);
			PluginManager.getInstance().uninstall(plugin);
		}
		catch (Exception e) {
			log.error(e.getMessage());
			PluginManager.getInstance().deleteFromDB(pluginId);
		}
		
		// All plugins are listed without any right filtering, and the page is marked as a
		// successful audit.
		request.setAttribute("plugins_data", PluginConfigurationDAO.getPlugins(0, 0));
		request.setAttribute("auditSuccess", true);
		return mapping.findForward("showPluginsTable");
	}
}
