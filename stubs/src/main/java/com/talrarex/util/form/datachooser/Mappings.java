/*
 * Stand-in for the platform's data chooser definition part: a column of a data chooser's rows and the form field it fills.
 */
package com.talrarex.util.form.datachooser;

public class Mappings {

	private final String name;
	private final String value;

	public Mappings(String name, String value) {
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
