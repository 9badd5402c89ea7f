/*
 * Stand-in for a directory of an archive's storage device (a row of pm_directories).
 */
package com.valdador.pwfl.archive;

public class Directory {

	private final Long id;
	private final String directoryName;

	public Directory(Long id, String directoryName) {
		this.id = id;
		this.directoryName = directoryName;
	}

	public Long getId() {
		return id;
	}

	public String getDirectoryName() {
		return directoryName;
	}
}
