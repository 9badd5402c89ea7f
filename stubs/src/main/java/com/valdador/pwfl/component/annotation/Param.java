/*
 * Stand-in for the platform's annotation marking an argument bound to a component parameter (of the same name unless given).
 */
package com.valdador.pwfl.component.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {

	/** The parameter's id, when it is not the argument's name. */
	String value() default "";
}
