/*
 * Stand-in for the platform's plug-in: one row of pm_plugins (see PluginFramework). Its state is
 * INSTALLED, STARTED or STOPPED; updating takes a jar of the same key.
 */
package com.valdador.plugin.framework;

import com.valdador.plugin.framework.config.InvalidPluginException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.jar.Attributes;

import stubs.StandInDatabase;

public class Plugin {

	private final PluginFramework framework;
	private final String key;

	Plugin(PluginFramework framework, String key) {
		this.framework = framework;
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return (String) row().get("name");
	}

	public String getVersion() {
		return (String) row().get("version");
	}

	public String getState() {
		return (String) row().get("state");
	}

	public void update(File file) throws IOException, InvalidPluginException {
		Attributes descriptor = framework.read(file);
		if (!key.equals(descriptor.getValue("Plugin-Key"))) {
			throw new PluginKeyConflictException(key, descriptor.getValue("Plugin-Key"));
		}
		framework.keep(file, descriptor, getState());
	}

	public void uninstall() {
		try {
			Files.deleteIfExists(framework.directory().resolve(key + ".jar"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		StandInDatabase.jdbc().update("DELETE FROM pm_plugins WHERE plugin_key = ?", key);
	}

	public void start() {
		StandInDatabase.jdbc().update("UPDATE pm_plugins SET state = 'STARTED' WHERE plugin_key = ?", key);
	}

	public void stop() {
		StandInDatabase.jdbc().update("UPDATE pm_plugins SET state = 'STOPPED' WHERE plugin_key = ?", key);
	}

	private Map<String, Object> row() {
		return StandInDatabase.jdbc().queryForMap("SELECT * FROM pm_plugins WHERE plugin_key = ?", key);
	}
}
