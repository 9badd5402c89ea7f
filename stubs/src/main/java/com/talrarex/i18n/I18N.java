/*
 * Stand-in for the platform's own messages: the bundle i18n/messages.
 */
package com.talrarex.i18n;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class I18N extends AbstractI18N {

	public I18N() {
		this((Locale) null);
	}

	public I18N(Locale locale) {
		super("i18n/messages", locale);
	}

	public I18N(HttpServletRequest request) {
		this(locale(request));
	}
}
