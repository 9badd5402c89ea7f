package com.talrarex.util.form.protection.process;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Adnotacja ProcessProtectora.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProcessProtectorAnno {
	/**
	 * Źródła tłumaczeń.
	 * 
	 */
	public enum Translator {
		/**
		 * Selects which dictionary supplies replacement control labels. If not set, the annotation
		 * uses I18NCUSTOM.
		 */
		I18N,		// Słownik systemowy.
		I18NCUSTOM	// Słownik własny.
	};

	/**
	 * Nazwa protektora.
	 */
	String name() default "ProcessProtector";

	/**
	 * Źródło zastępujących wpisów nazw kontrolek.
	 */
	Translator translator() default Translator.I18NCUSTOM;

}
