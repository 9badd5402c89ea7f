/*
 * Stand-in for the platform plug-in's data finder with parameters: the values that the form gives
 * it by name.
 */
package com.valdador.cuf.search.custom;

import java.util.HashMap;
import java.util.Map;

public abstract class ParameterizedSimpleDataFinder {

	private final Map<String, Object> parameters = new HashMap<>();

	public Object getParameter(String name) {
		return parameters.get(name);
	}
}
