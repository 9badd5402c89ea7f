/*
 * Stand-in for the platform's plug-in framework: a plug-in needs one that is not installed.
 */
package com.valdador.plugin.framework;

public class PluginUnresolvedDependenciesException extends RuntimeException {

	public PluginUnresolvedDependenciesException(String message) {
		super(message);
	}
}
