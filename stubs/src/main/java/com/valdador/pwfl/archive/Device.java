/*
 * Stand-in for a storage device of the archive (a row of pm_devices) with its directories.
 */
package com.valdador.pwfl.archive;

import java.util.List;

public class Device {

	private final Long id;
	private final List<Directory> directories;

	public Device(Long id, List<Directory> directories) {
		this.id = id;
		this.directories = directories;
	}

	public Long getId() {
		return id;
	}

	public List<Directory> getDirectories() {
		return directories;
	}
}
