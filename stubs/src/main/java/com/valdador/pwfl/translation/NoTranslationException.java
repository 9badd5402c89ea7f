/*
 * Stand-in for the platform's failure to find a translation.
 */
package com.valdador.pwfl.translation;

public class NoTranslationException extends Exception {

	private static final long serialVersionUID = 1L;
}
