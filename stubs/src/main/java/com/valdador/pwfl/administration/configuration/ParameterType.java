/*
 * Stand-in for the platform's system parameter types.
 */
package com.valdador.pwfl.administration.configuration;

public enum ParameterType {
	TEXT
}
