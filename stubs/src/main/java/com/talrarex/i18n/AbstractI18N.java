/*
 * Stand-in for the platform's translations: the texts of a resource bundle of the classpath (UTF-8)
 * in the locale given; a key without a text is its own text.
 */
package com.talrarex.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.i18n.LocaleContextHolder;

public abstract class AbstractI18N {

	private final ResourceBundle bundle;

	protected AbstractI18N(String baseName, Locale locale) {
		bundle = ResourceBundle.getBundle(baseName, locale == null ? LocaleContextHolder.getLocale() : locale);
	}

	/** The request's locale. */
	static Locale locale(HttpServletRequest request) {
		return request == null ? LocaleContextHolder.getLocale() : request.getLocale();
	}

	public ResourceBundle getBundle() {
		return bundle;
	}

	/** The key's text; a key without a text, or no key (null), is its own text. */
	public String getString(String key) {
		try {
			return key == null ? null : bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
