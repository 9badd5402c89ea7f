/*
 * Stand-in for the platform's description of a plug-in, as its web pages show it.
 */
package com.valdador.pwfl.web.support.plugin;

import com.valdador.plugin.framework.Plugin;

public class PluginInformation {

	private String key;
	private String name;
	private String version;
	private String state;

	public static PluginInformation convertFrom(Plugin plugin) {
		PluginInformation information = new PluginInformation();
		information.key = plugin.getKey();
		information.name = plugin.getName();
		information.version = plugin.getVersion();
		information.state = plugin.getState();
		return information;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getState() {
		return state;
	}
}
