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

	/** The message of the key, or the key when it has no message. */
	public String getMessage(String key) {
		return messages.getProperty(key, key);
	}

	/** The message of the key with the arguments put in its {0}, {1}... */
	public String getMessage(String key, Object... arguments) {
		return MessageFormat.format(getMessage(key), arguments);
	}
}
