/*
 * Stand-in for the platform's parameter of a validator or setter: the id of the form variable (or
 * of the constant) and its value.
 */
package com.valdador.pwfl.form.util.object;

public class CustomParameter {

	private final String id;
	private final String value;

	public CustomParameter(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
}
