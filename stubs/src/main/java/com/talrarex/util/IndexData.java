/*
 * Stand-in for the platform's index value of an archived document.
 */
package com.talrarex.util;

public class IndexData {

	private final String name;
	private final String value;

	public IndexData(String name, String value) {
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
