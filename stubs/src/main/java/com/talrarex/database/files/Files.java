/*
 * Stand-in for the platform's archived file (pm_files): its stored name in its directory.
 */
package com.talrarex.database.files;

public class Files {

	private final Long id;
	private final String path;
	private final String name;

	public Files(Long id, String path, String name) {
		this.id = id;
		this.path = path;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}
}
