/*
 * Stand-in for the platform plug-in's temporary files: a new empty file in the system's
 * temporary directory.
 */
package com.valdador.cuf.util;

import java.io.File;
import java.io.IOException;

public final class TemporaryFile {

	private TemporaryFile() {
	}

	public static File create(String prefix, String suffix) throws IOException {
		return File.createTempFile(prefix, suffix);
	}
}
