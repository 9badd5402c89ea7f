/*
 * Stand-in for the platform's data chooser definition part: a custom key of a data chooser and its value.
 */
package com.talrarex.util.form.datachooser;

public class CustomKeys {

	private final String name;
	private final String value;

	public CustomKeys(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
