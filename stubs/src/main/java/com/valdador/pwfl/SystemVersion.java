/*
 * Stand-in for the platform's version: the setting SystemVersion of the engine's settings.
 */
package com.valdador.pwfl;

import org.enhydra.shark.Shark;

public final class SystemVersion {

	private SystemVersion() {
	}

	public static String getVersionIdentifier() {
		return Shark.getInstance().getProperties().getProperty("SystemVersion", "");
	}
}
