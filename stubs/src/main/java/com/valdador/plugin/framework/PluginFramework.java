/*
 * Stand-in for the platform's plug-in framework (not rebuilt: it loads no code). A plug-in is a jar
 * whose manifest names it: Plugin-Key, Plugin-Name, Plugin-Version, Plugin-Requires (the keys
 * of the plug-ins it needs, ',' between them) and Plugin-Entry-File (its page). Installing copies the jar to the plug-ins' directory
 * (setting plugins.dir, target/plugins when unset) and keeps the plug-in in pm_plugins, INSTALLED;
 * a key already installed (in any case) is a key conflict, a needed plug-in not installed an
 * unresolved dependency.
 */
package com.valdador.plugin.framework;

import com.valdador.plugin.framework.config.InvalidPluginException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import stubs.StandInDatabase;

public class PluginFramework {

	public Plugin installPlugin(File file) throws IOException, InvalidPluginException {
		Attributes descriptor = read(file);
		String key = descriptor.getValue("Plugin-Key");
		List<String> installed = StandInDatabase.jdbc().queryForList("SELECT plugin_key FROM pm_plugins WHERE LOWER(plugin_key) = LOWER(?)",
				String.class, key);
		if (!installed.isEmpty()) {
			throw new PluginKeyConflictException(key, installed.get(0));
		}
		keep(file, descriptor, "INSTALLED");
		return new Plugin(this, key);
	}

	public Plugin getPlugin(String key) {
		return StandInDatabase.jdbc().queryForList("SELECT plugin_key FROM pm_plugins WHERE plugin_key = ?", String.class, key).stream()
				.map(found -> new Plugin(this, found)).findFirst().orElse(null);
	}

	public Collection<Plugin> getPlugins() {
		return StandInDatabase.jdbc().queryForList("SELECT plugin_key FROM pm_plugins ORDER BY plugin_key", String.class).stream()
				.map(key -> new Plugin(this, key)).toList();
	}

	/** The manifest of a plug-in's jar; InvalidPluginException when it is no jar or names no key. */
	Attributes read(File file) throws InvalidPluginException {
		try (JarFile jar = new JarFile(file)) {
			Manifest manifest = jar.getManifest();
			if (manifest == null || manifest.getMainAttributes().getValue("Plugin-Key") == null) {
				throw new InvalidPluginException("No Plugin-Key in the manifest of " + file.getName());
			}
			return manifest.getMainAttributes();
		} catch (IOException e) {
			throw new InvalidPluginException("Not a plug-in jar: " + e.getMessage());
		}
	}

	/** Checks the plug-in's dependencies, copies its jar and keeps it in that state. */
	void keep(File file, Attributes descriptor, String state) throws IOException {
		String key = descriptor.getValue("Plugin-Key");
		String requires = descriptor.getValue("Plugin-Requires");
		for (String needed : requires == null || requires.isBlank() ? new String[0] : requires.split(",")) {
			if (getPlugin(needed.trim()) == null) {
				throw new PluginUnresolvedDependenciesException(key + " needs " + needed.trim());
			}
		}
		Files.createDirectories(directory());
		Files.copy(file.toPath(), directory().resolve(key + ".jar"), StandardCopyOption.REPLACE_EXISTING);
		StandInDatabase.jdbc().update("DELETE FROM pm_plugins WHERE plugin_key = ?", key);
		StandInDatabase.jdbc().update("INSERT INTO pm_plugins (plugin_key, name, version, requires, state, entry_file_name) VALUES (?, ?, ?, ?, ?, ?)",
				key, descriptor.getValue("Plugin-Name"), descriptor.getValue("Plugin-Version"), requires, state, descriptor.getValue("Plugin-Entry-File"));
	}

	Path directory() {
		return Paths.get(System.getProperty("plugins.dir", "target/plugins"));
	}
}
