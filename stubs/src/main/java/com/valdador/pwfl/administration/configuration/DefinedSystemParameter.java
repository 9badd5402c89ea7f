/*
 * Stand-in for the platform's own system parameters.
 */
package com.valdador.pwfl.administration.configuration;

public enum DefinedSystemParameter {
	WORKING_DIRECTORY("WorkingDirectory");

	private final String key;

	DefinedSystemParameter(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
