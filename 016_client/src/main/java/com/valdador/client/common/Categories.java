/*
 * Enum of component categories, each holding a translation key that getName resolves on every
 * call. All constants share one Translator, which is fetched the first time any name is asked for.
 */
package com.valdador.client.common;

import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.translation.LocalizedString;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.translation.Translators;

public enum Categories implements Category {
	
	INVOICES("dobrowolscy.invoices"),
	PAYMENT("dobrowolscy.payment");
	
	private static Translator translator;

	private String name;

	private Categories(String name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		if (null == translator) {
			translator = Translators.get(Categories.class);
		}
		LocalizedString text = new LocalizedString(name, translator);
		return text.getOptional();
	}
}
