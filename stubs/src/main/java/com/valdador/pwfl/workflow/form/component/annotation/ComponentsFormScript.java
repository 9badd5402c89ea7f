/*
 * Stand-in for the platform's annotation naming the script (a classpath resource) of a component's form.
 */
package com.valdador.pwfl.workflow.form.component.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentsFormScript {
	String value();
}
