/*
 * Stand-in for the platform's annotation marking a variable setter (run when a form is accepted).
 */
package com.valdador.pwfl.workflow.form.variablesetter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VariableSetter {}
