/*
 * Stand-in for the platform's logic operators joining a group of filters.
 */
package com.valdador.pwfl.search;

public enum LogicOperator {
	AND, OR
}
