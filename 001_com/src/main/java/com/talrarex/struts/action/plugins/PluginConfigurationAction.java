/*
 * Shows who holds rights on one plugin. It requires a logged-in user, collects the users and
 * groups listed for the key "system.plugins.<id>" as PluginRight rows, and adds the plugin's
 * display name from the plugin manager. getResourcesForPlugin has package visibility, so the add
 * and delete right actions in this package can rebuild the same list after a change. The "source"
 * parameter chooses between the table fragment and the full configuration page.
 */
package com.talrarex.struts.action.plugins;

import com.talrarex.util.Authorization;
import com.talrarex.util.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PluginConfigurationAction extends Action {
	public static final String PLUGIN_ID_PARAMETER_NAME = "pluginId";
	public static final String PLUGIN_NAME_ATTRIBUTE_NAME = "pluginName";
	public static final String PLUGIN_RIGHTS_ATTRIBUTE_NAME = "pluginRights";
	
	/**
	 * Each row holds a user or group name, a flag saying which of the two it is, and the plugin
	 * id. Because this is an inner, non-static class, every instance needs an enclosing
	 * PluginConfigurationAction.
	 */
	public class PluginRight {
		private String resource;
		private boolean group;
		private String pluginId;
		
		/**
		 * The no-argument constructor and the setters let a row be filled property by property.
		 */
		public PluginRight() {
		}
		
		public PluginRight(String resource, boolean group, String pluginId) {
			this.resource = resource;
			this.group = group;
			this.pluginId = pluginId;
		}
		
		public String getPluginId() {
			return pluginId;
		}


		public String getResource() {
			return resource;
		}


		public boolean isGroup() {
			return group;
		}


		public void setGroup(boolean group) {
			this.group = group;
		}
		
		public void setPluginId(String pluginId) {
			this.pluginId = pluginId;
		}
		
		public void setResource(String resource) {
			this.resource = resource;
		}
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		HttpSession session = request.getSession(false);
		if ((session == null) || (((String) session.getAttribute("username")) == null)) {
			return mapping.findForward("welcome");
		}

		String pluginId = request
				.getParameter(PLUGIN_ID_PARAMETER_NAME);
		
		List<PluginRight> rights = getResourcesForPlugin(pluginId);
		request.setAttribute(PLUGIN_RIGHTS_ATTRIBUTE_NAME, rights);
		
		// The plugin manager must return a plugin for this id, because its configured name is read
		// directly.
		String pluginName = PluginManager.getInstance().getPlugin(pluginId).getConfiguration()
				.getName();
		request.setAttribute(PLUGIN_NAME_ATTRIBUTE_NAME, pluginName);
		
		// "displayTag" requests reload the table and get only the rights fragment.
		if ("displayTag".equals(request.getParameter("source"))) {
			return mapping.findForward("showPluginRights");
		} else {
			return mapping.findForward("showPluginConfiguration");
		}
	}
	
	/**
	 * Users and groups are queried separately with the same key, and users come first. For
	 * example, users {"ann"} and groups {"ops"} for id "7" give [("ann", false, "7"), ("ops",
	 * true, "7")]. Order within each part follows the iteration order of the returned set.
	 */
	List<PluginRight> getResourcesForPlugin(String pluginId) {
		Set<String> authorizedUsers = Authorization
				.listRights("system.plugins." + pluginId, false);
		Set<String> authorizedGroups = Authorization
				.listRights("system.plugins." + pluginId, true);

		List<PluginRight> rights = new ArrayList<>();
		for (String user : authorizedUsers) {
			rights.add(new PluginRight(user, false, pluginId));
		}
		for (String group : authorizedGroups) {
			rights.add(new PluginRight(group, true, pluginId));
		}
		
		return rights;
	}
}
