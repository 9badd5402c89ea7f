/*
 * Stand-in for the platform's translator: messages by key.
 */
package com.valdador.pwfl.translation;

import java.text.MessageFormat;
import java.util.Properties;

public class Translator {

	private final Properties messages;

	public Translator(Properties messages) {
		this.messages = messages;
	}

	/** The message of the key with its arguments filled in, or the key when it has no message. */
	public String getMessage(String key, Object... arguments) {
		String message = messages.getProperty(key);
		return message == null ? key : arguments.length == 0 ? message : MessageFormat.format(message, arguments);
	}
}
