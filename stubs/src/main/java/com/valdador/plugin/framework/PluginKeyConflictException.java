/*
 * Stand-in for the platform's plug-in framework: a plug-in's key conflicts with another's.
 */
package com.valdador.plugin.framework;

public class PluginKeyConflictException extends RuntimeException {

	private final String key;
	private final String conflictKey;

	public PluginKeyConflictException(String key, String conflictKey) {
		super(key + " conflicts with " + conflictKey);
		this.key = key;
		this.conflictKey = conflictKey;
	}

	public String getKey() {
		return key;
	}

	public String getConflictKey() {
		return conflictKey;
	}
}
