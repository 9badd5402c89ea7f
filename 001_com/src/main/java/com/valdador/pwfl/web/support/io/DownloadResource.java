package com.valdador.pwfl.web.support.io;

import java.io.InputStream;

/**
 * A file that a controller gives to be downloaded: its name, size in bytes and content.
 */
public class DownloadResource {

	private final String fileName;
	private final long size;
	private final InputStream inputStream;

	public DownloadResource(String fileName, long size, InputStream inputStream) {
		this.fileName = fileName;
		this.size = size;
		this.inputStream = inputStream;
	}

	public String getFileName() {
		return fileName;
	}

	public long getSize() {
		return size;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
