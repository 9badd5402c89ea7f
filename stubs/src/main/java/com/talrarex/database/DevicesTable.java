/*
 * Stand-in for the platform's storage device of a document class: the directory of its files.
 */
package com.talrarex.database;

public class DevicesTable {

	private final String path;

	public DevicesTable(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
