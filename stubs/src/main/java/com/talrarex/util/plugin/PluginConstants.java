/*
 * Stand-in for the platform's plug-in settings: the directory plug-ins are installed in (setting
 * plugins.dir, target/plugins when unset).
 */
package com.talrarex.util.plugin;

import java.io.File;

public final class PluginConstants {

	public static final File LIBRARIES_DIR = new File(System.getProperty("plugins.dir", "target/plugins"));

	static {
		LIBRARIES_DIR.mkdirs();
	}

	private PluginConstants() {
	}
}
