/*
 * Stand-in for the platform's messages: the translations' message of a key (Translators), its
 * {0}, {1}... taking the arguments.
 */
package com.valdador.pwfl.i18n;

import com.valdador.pwfl.translation.Translators;

import java.text.MessageFormat;

public final class MessageHelper {

	private MessageHelper() {
	}

	public static String getMessage(String key) {
		return Translators.get(MessageHelper.class).getMessage(key);
	}

	public static String getMessage(String key, java.util.Locale locale) {
		return getMessage(key);
	}

	/** The message in the translations' one language, whatever the locale. */
	public static String getMessage(String key, java.util.Locale locale, Object[] arguments) {
		return getMessage(key, arguments);
	}

	public static String getMessage(String key, Object[] arguments) {
		return MessageFormat.format(getMessage(key), arguments);
	}
}
