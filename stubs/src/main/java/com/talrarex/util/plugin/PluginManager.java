/*
 * Stand-in for the platform's older plug-in manager: installing hands the jar to the plug-in
 * framework (com.valdador.plugin.framework.PluginFramework).
 */
package com.talrarex.util.plugin;

import com.valdador.plugin.framework.PluginFramework;

import java.io.File;

public final class PluginManager {

	private static final PluginManager INSTANCE = new PluginManager();

	private PluginManager() {
	}

	public static PluginManager getInstance() {
		return INSTANCE;
	}

	/** The installed plug-in of the key, or null. */
	public Plugin getPlugin(String id) {
		com.valdador.plugin.framework.Plugin plugin = new PluginFramework().getPlugin(id);
		return plugin == null ? null : new Plugin(plugin);
	}

	/** Removes the plug-in's jar and its row. */
	public void uninstall(Plugin plugin) {
		plugin.plugin.uninstall();
	}

	/** Forgets the plug-in of the key, whatever is left of it. */
	public void deleteFromDB(String id) {
		stubs.StandInDatabase.jdbc().update("DELETE FROM pm_plugins WHERE plugin_key = ?", id);
	}

	public Plugin install(File file) throws Exception {
		return new Plugin(new PluginFramework().installPlugin(file));
	}
}
