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
		SystemParameter found = ServiceFactory.getSystemParameterService().getParameter(parameter.getKey());
		return found == null ? null : found.getValueString();
	}
}
