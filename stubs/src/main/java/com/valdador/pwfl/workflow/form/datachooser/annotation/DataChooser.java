/*
 * Stand-in for the platform's annotation marking a data chooser (a form field that offers rows to pick).
 */
package com.valdador.pwfl.workflow.form.datachooser.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataChooser {}
