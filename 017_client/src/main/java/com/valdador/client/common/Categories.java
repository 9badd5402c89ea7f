/*
 * Supplies the categories that group the workflow components, each holding a translation key that
 * getName turns into a localized label.
 */
package com.valdador.client.common;

import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.translation.LocalizedString;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.translation.Translators;

public enum Categories implements Category {
	INVOICES_FLOW("categories.invoices"),
	ELECTRONIC_INVOICES("categories.electronic-invoices"),;
	
	/**
	 * Shared by every constant and looked up on the first getName call, then reused.
	 */
	private static Translator translator;

    private String name;

    Categories(String name) {
        this.name = name;
    }

    @Override
	public String getName() {
        if (null == translator) {
            translator = Translators.get(Categories.class);
        }

        // A new LocalizedString is built on each call from the stored key and the shared
        // translator.
        LocalizedString text = new LocalizedString(name, translator);
        return text.getOptional();
    }
}
