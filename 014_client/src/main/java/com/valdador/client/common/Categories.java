/*
 * Enum of component categories, each holding a translation key that getName resolves through one
 * lazily fetched translator shared by all constants.
 */
package com.valdador.client.common;

import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.translation.LocalizedString;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.translation.Translators;

public enum Categories implements Category {
	
	/**
	 * Each constant's string is a translation key, not a display label.
	 */
	CARGOTEC_BT("cargotec.bt"),
	CLIENT("categories.client"),
	INVOICES("dobrowolscy.invoices"),
	PAYMENT("dobrowolscy.payment"),
	WC("categories.wc"), ZWO("categories.zwo"), DS("categories.ds"), XML("categories.xml"),
	AGREEMENTS("categories.agreements"),
	INVOICES_FLOW("categories.invoices"),
	ELECTRONIC_INVOICES("categories.electronic-invoices");
	
	private Categories(String name) {
		this.name = name;
	}
	
	/**
	 * Null until the first getName call on any constant, then reused for every later call.
	 */
	private static Translator translator;
	
	private String name;

	@Override
	public String getName() {
		if(null == translator)
			translator = Translators.get(Categories.class);
		LocalizedString category = new LocalizedString(name, translator);
		return category.getOptional();
	}
	
}
