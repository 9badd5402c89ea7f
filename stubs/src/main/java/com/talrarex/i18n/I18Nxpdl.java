/*
 * Stand-in for the platform's translations of process definitions: the text of a key from
 * pm_xpdl_translations, or the key itself when it has none.
 */
package com.talrarex.i18n;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import stubs.StandInDatabase;

public class I18Nxpdl {

	public I18Nxpdl() {
	}

	/** The translations of the locale's language; the stand-in keeps one language. */
	public I18Nxpdl(Locale locale) {
	}

	public I18Nxpdl(HttpServletRequest request) {
	}

	public String getString(String key) {
		List<String> found = StandInDatabase.jdbc().queryForList("SELECT text FROM pm_xpdl_translations WHERE xpdl_key = ?",
				String.class, key);
		return found.isEmpty() ? key : found.get(0);
	}

	/** The text of the key, else that of the other key. */
	public String getString(String key, String otherKey) {
		String text = getString(key);
		return text.equals(key) ? getString(otherKey) : text;
	}
}
