/*
 * Stand-in for the platform's helpers of the web layer's requests.
 */
package com.valdador.pwfl.web.util;

public final class ServletUtils {

	private ServletUtils() {
	}

	/** The number the parameter gives, or null when it gives none. */
	public static Long readLong(String value) {
		try {
			return value == null ? null : Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
