/*
 * Stand-in for the platform's access to the installed plug-ins (pm_plugins).
 */
package com.valdador.pwfl.persistence.plugins;

import com.talrarex.database.plugin.PluginConfiguration;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

import stubs.StandInDatabase;

public final class PluginConfigurationDAO {

	private static final String SELECT = "SELECT plugin_key AS id, name, version, entry_file_name FROM pm_plugins";

	private PluginConfigurationDAO() {
	}

	public static PluginConfiguration getPlugin(String id) {
		List<PluginConfiguration> found = StandInDatabase.jdbc().query(SELECT + " WHERE plugin_key = ?",
				new BeanPropertyRowMapper<>(PluginConfiguration.class), id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** A page of the plug-ins by key (all of them when the limit is 0). */
	public static List<PluginConfiguration> getPlugins(int start, int limit) {
		return StandInDatabase.jdbc().query(SELECT + " ORDER BY plugin_key LIMIT ? OFFSET ?", new BeanPropertyRowMapper<>(PluginConfiguration.class),
				limit > 0 ? limit : Integer.MAX_VALUE, start);
	}
}
