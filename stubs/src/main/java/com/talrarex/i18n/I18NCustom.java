/*
 * Stand-in for the platform's messages of the customer's own keys: the bundle i18n/custom.
 */
package com.talrarex.i18n;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class I18NCustom extends AbstractI18N {

	public I18NCustom(Locale locale) {
		super("i18n/custom", locale);
	}

	public I18NCustom(HttpServletRequest request) {
		this(locale(request));
	}
}
