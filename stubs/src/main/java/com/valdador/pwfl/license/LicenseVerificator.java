/*
 * Stand-in for the platform's licence checks: with no licence every login fails the check (its
 * message), and the licensed session limit allows no session, so nobody, admin included, logs in.
 */
package com.valdador.pwfl.license;

public final class LicenseVerificator {

	private LicenseVerificator() {
	}

	/** The reason the licence does not allow logging in; empty when it does. */
	public static String validateOnLogin() {
		return LicenseAccessor.getInstance().getErrorText();
	}

	/** Whether the licence's limit allows one more session: with no licence, never. */
	public static boolean isNextSessionAllowed() {
		return false;
	}
}
