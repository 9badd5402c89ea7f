package com.valdador.client.common;

import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.translation.LocalizedString;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.translation.Translators;

/**
 * Class that provides enum, which cases are categories used in this package, e.g. used in Action name
 *
 */
public enum Categories implements Category {
	WC("categories.wc"), ZWO("categories.zwo"), DS("categories.ds"), XML("categories.xml");
	
	/**
	 * One translator is shared by all constants and is looked up on the first getName call.
	 */
	private static Translator translator;
	private String name;
	
	Categories(String name){
		this.name=name;
	}
	
	@Override
	public String getName(){
		if(null == translator){
			translator = Translators.get(Categories.class);
		}
		
		// The stored name is a translation key, resolved through the translator on every call.
		LocalizedString text = new LocalizedString(this.name, translator);
		
		return text.getOptional();
	}
}
