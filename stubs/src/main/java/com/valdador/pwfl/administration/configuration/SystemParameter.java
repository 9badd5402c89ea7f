/*
 * Stand-in for the platform's system parameter: a named value in a category.
 */
package com.valdador.pwfl.administration.configuration;

import java.util.Date;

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

	public boolean isNull() {
		return valueString == null;
	}

	public Boolean getValueBool() {
		return isNull() ? null : Boolean.valueOf(valueString.trim());
	}

	public Long getValueLong() {
		return isNull() ? null : Long.valueOf(valueString.trim());
	}

	public Double getValueDouble() {
		return isNull() ? null : Double.valueOf(valueString.trim());
	}

	/** The value as a date written yyyy-MM-dd. */
	public Date getValueDate() {
		return isNull() ? null : java.sql.Date.valueOf(valueString.trim());
	}
}
