/*
 * Stand-in for the platform's mark of a method that runs in a workflow engine transaction.
 */
package com.valdador.pwfl.transaction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SharkTransactional {
}
