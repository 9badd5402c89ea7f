/*
 * Stand-in for the platform's component category, under which the designer lists components.
 */
package com.valdador.pwfl.component;

public interface Category {

	String getName();
}
