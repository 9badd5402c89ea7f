/*
 * Stand-in for the platform's plug-in framework: a file that is no plug-in.
 */
package com.valdador.plugin.framework.config;

public class InvalidPluginException extends Exception {

	public InvalidPluginException(String message) {
		super(message);
	}
}
