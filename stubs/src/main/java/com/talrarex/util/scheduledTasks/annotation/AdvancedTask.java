/*
 * Stand-in for the platform's mark of an advanced task method: its name and description, as the
 * scheduler lists it.
 */
package com.talrarex.util.scheduledTasks.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AdvancedTask {

	enum Translator {
		I18N
	}

	String name();

	String description();

	String category() default "";

	boolean cancelable() default true;

	Translator translator() default Translator.I18N;
}
