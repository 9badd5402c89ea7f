/*
 * Stand-in for the platform's own system parameters.
 */
package com.valdador.pwfl.administration.configuration;

public enum DefinedSystemParameter {
	WORKING_DIRECTORY("WorkingDirectory"), HTTPLINK("HTTPLink");

	private final String key;

	DefinedSystemParameter(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
