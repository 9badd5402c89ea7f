/*
 * Stand-in for the platform's translatable text.
 */
package com.valdador.pwfl.translation;

public class LocalizedString {

	private final String key;
	private final Translator translator;

	public LocalizedString(String key, Translator translator) {
		this.key = key;
		this.translator = translator;
	}

	/** The translation, or the key when there is none. */
	public String getOptional() {
		return translator.getMessage(key);
	}
}
