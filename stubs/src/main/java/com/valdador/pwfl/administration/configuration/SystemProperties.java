/*
 * Stand-in for the platform's access to its own system parameters.
 */
package com.valdador.pwfl.administration.configuration;

import com.valdador.pwfl.util.ServiceFactory;

public final class SystemProperties {

	private SystemProperties() {
	}

	/** The parameter's value, or null when it is not set. */
	public static String getString(DefinedSystemParameter parameter) {
		return getString(parameter.getKey());
	}

	/** The parameter's value, or null when it is not set. */
	public static String getString(String key) {
		SystemParameter found = ServiceFactory.getSystemParameterService().getParameter(key);
		return found == null ? null : found.getValueString();
	}

	/** The parameter's value, or the default when it is not set. */
	public static String getString(String key, String defaultValue) {
		String value = getString(key);
		return value == null ? defaultValue : value;
	}

	/** A password parameter's value (kept as it is given), or null. */
	public static String getPassword(String key) {
		return getString(key);
	}
}
