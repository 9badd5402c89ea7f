/*
 * Stand-in for the platform's data chooser definition: its name and the class that gives its rows.
 */
package com.talrarex.util.form.datachooser;

public class Definition {

	private final String name;
	private final String className;

	public Definition(String name, String className) {
		this.name = name;
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}
}
