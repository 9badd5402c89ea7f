/*
 * Stand-in for the platform's system parameter: a named value in a category.
 */
package com.valdador.pwfl.administration.configuration;

public class SystemParameter {

	private final Category category;
	private final ParameterType type;
	private final String key;
	private String valueString;

	public SystemParameter(Category category, ParameterType type, String key) {
		this.category = category;
		this.type = type;
		this.key = key;
	}

	public Category getCategory() {
		return category;
	}

	public ParameterType getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getValueString() {
		return valueString;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
	}
}
