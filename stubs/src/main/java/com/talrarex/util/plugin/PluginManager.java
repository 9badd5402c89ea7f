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

	public Plugin install(File file) throws Exception {
		return new Plugin(new PluginFramework().installPlugin(file));
	}
}
