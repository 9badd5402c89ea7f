/*
 * Stand-in for the platform's data chooser definition part: a form field given to a data chooser as a criterion, and its label.
 */
package com.talrarex.util.form.datachooser;

public class FormCriteria {

	private final String name;
	private final String value;

	public FormCriteria(String name, String value) {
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
