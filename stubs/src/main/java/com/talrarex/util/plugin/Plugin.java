/*
 * Stand-in for the platform's installed plug-in, as its older plug-in API shows it: a plug-in of
 * the plug-in framework (com.valdador.plugin.framework), its configuration's id the plug-in's key.
 */
package com.talrarex.util.plugin;

public class Plugin {

	final com.valdador.plugin.framework.Plugin plugin;

	Plugin(com.valdador.plugin.framework.Plugin plugin) {
		this.plugin = plugin;
	}

	public Configuration getConfiguration() {
		return new Configuration();
	}

	/** The plug-in's description. */
	public class Configuration {

		public String getId() {
			return plugin.getKey();
		}

		public String getName() {
			return plugin.getName();
		}
	}
}
