/*
 * Stand-in for the platform's description of an installed plug-in (a row of pm_plugins): its key,
 * name, version and the file of its page (entry_file_name).
 */
package com.talrarex.database.plugin;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PluginConfiguration {

	private String id;
	private String name;
	private String version;
	private String entryFileName;
}
