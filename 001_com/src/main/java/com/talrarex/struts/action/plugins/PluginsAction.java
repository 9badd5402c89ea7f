/*
 * Lists the plugins the logged-in user may open. It loads every plugin configuration, keeps those
 * whose "system.plugins.<id>" right check returns 0, and hands the filtered list to a page view or
 * a table view. One database connection serves all the checks and is closed in the finally block,
 * so it is released even when a check throws.
 */
package com.talrarex.struts.action.plugins;

import com.talrarex.database.DBManagement;
import com.talrarex.database.plugin.PluginConfiguration;
import com.talrarex.util.Authorization;
import com.valdador.pwfl.persistence.plugins.PluginConfigurationDAO;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PluginsAction extends Action {
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		HttpSession session = request.getSession(false);
		String userName;
		// Without a session or a username nothing is loaded and the user goes to "welcome".
		if ((session == null) || ((userName = (String) session.getAttribute("username")) == null)) {
			return mapping.findForward("welcome");
		}
		
		List<PluginConfiguration> allPlugins = PluginConfigurationDAO
				.getPlugins(0, 0);

		List<PluginConfiguration> availablePlugins = new ArrayList<>();
		Connection connection = null;
		try{
			// Each checkRight call gets the shared connection instead of opening its own for every
			// plugin.
			connection = DBManagement.ConnectToDB();
			for (PluginConfiguration pluginConfiguration : allPlugins) {
				if (0==Authorization.checkRight(connection, "system.plugins." + pluginConfiguration.getId(), userName, false, false)) {
					availablePlugins.add(pluginConfiguration);
				}
			}
		}finally {
			DBManagement.CloseConnection(connection);
		}

		// The value is the number of plugins kept, as a string; for example, 3 plugins give "3".
		request.setAttribute("iMaxPageSize", new Integer(availablePlugins.size()).toString());
		request.setAttribute("plugins_data", availablePlugins);
		// "displayTag" marks a table reload, which gets only the table fragment.
		if ("displayTag".equals(request.getParameter("source"))) {
			return mapping.findForward("showPluginsTable");
		} else {
			return mapping.findForward("showPlugins");
		}
	}
}
