/*
 * Stand-in for the platform's logical operators of grouped conditions.
 */
package com.valdador.pwfl.search;

public enum LogicOperator {
	AND, OR
}
