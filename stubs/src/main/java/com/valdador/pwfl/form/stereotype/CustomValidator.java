/*
 * Stand-in for the platform's mark of a form validator: its description and the names of its
 * parameters, in order.
 */
package com.valdador.pwfl.form.stereotype;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CustomValidator {

	String description();

	String[] parameters() default {};
}
