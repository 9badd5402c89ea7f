/*
 * Stand-in for the platform's licence checks: with no licence every login fails the check (its
 * message); the stand-in counts no sessions, so a session is not what stops a login.
 */
package com.valdador.pwfl.license;

public final class LicenseVerificator {

	private LicenseVerificator() {
	}

	/** The reason the licence does not allow logging in; empty when it does. */
	public static String validateOnLogin() {
		return LicenseAccessor.getInstance().getErrorText();
	}

	public static boolean isNextSessionAllowed() {
		return true;
	}
}
