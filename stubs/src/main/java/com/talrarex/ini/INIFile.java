/*
 * Stand-in for the platform's reader of INI files, handing on to ini4j.
 */
package com.talrarex.ini;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.ini4j.Ini;
import org.ini4j.Profile.Section;

public class INIFile {

	private final Ini ini;

	public INIFile(String path) throws IOException {
		ini = new Ini(new File(path));
	}

	/** The keys and values of the section, or null when the file has no such section. */
	public Properties getProperties(String section) {
		Section found = ini.get(section);
		if (found == null) {
			return null;
		}
		Properties properties = new Properties();
		properties.putAll(found);
		return properties;
	}

	public String getStringProperty(String section, String key) {
		return ini.get(section, key);
	}
}
