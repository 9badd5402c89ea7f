/*
 * Stand-in for the platform's index value of an archived document.
 */
package com.talrarex.util;

public class IndexData {

	private long id;
	private final String name;
	private final String value;

	public IndexData(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/** The value of the document class's index of the id. */
	public IndexData(long id, String name, String value) {
		this(name, value);
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
