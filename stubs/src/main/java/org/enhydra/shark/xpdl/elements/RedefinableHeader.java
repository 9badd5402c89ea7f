/*
 * Stand-in for the header of a process definition: its author and version.
 */
package org.enhydra.shark.xpdl.elements;

public class RedefinableHeader {

	private final String author;
	private final String version;

	RedefinableHeader(String author, String version) {
		this.author = author;
		this.version = version;
	}

	public String getAuthor() {
		return author;
	}

	public String getVersion() {
		return version;
	}
}
