/*
 * Stand-in for the platform's annotation marking the method that builds a component's definition.
 */
package com.valdador.pwfl.component.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Define {
}
