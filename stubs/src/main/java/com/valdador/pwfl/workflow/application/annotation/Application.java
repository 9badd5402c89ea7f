/*
 * Stand-in for the platform's annotation marking an application (a workflow task that runs Java code).
 */
package com.valdador.pwfl.workflow.application.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Application {
}
