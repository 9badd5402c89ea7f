/*
 * Stand-in for the platform's access to the licence in force.
 */
package com.valdador.pwfl.license;

public final class LicenseAccessor {

	private static final LicenseData LICENSE = new LicenseData();

	private LicenseAccessor() {
	}

	public static LicenseData getInstance() {
		return LICENSE;
	}
}
