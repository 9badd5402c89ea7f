/*
 * Stand-in for the plug-in framework's web fragments: the menu entries that the started plug-ins
 * add to a section of the platform's menus (pm_plugin_menu_entries), in their order.
 */
package com.valdador.plugin.framework.web;

import com.valdador.plugin.framework.web.support.MenuEntry;

import java.util.List;

import stubs.StandInDatabase;

public class WebFragmentsManager {

	public List<MenuEntry> getMenuEntries(String section) {
		return StandInDatabase.jdbc().query("SELECT e.entry_key, e.label, e.link_path, e.entry_order, e.required_right FROM pm_plugin_menu_entries e"
				+ " JOIN pm_plugins p ON p.plugin_key = e.plugin_key WHERE e.section = ? AND p.state = 'STARTED' ORDER BY e.entry_order",
				(rs, i) -> new MenuEntry(rs.getString(1), rs.getString(2), rs.getString(3), rs.getInt(4), rs.getString(5)), section);
	}
}
