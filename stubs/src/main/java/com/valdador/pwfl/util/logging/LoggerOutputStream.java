/*
 * Stand-in for the platform's stream that writes each line to a logger (at debug level).
 */
package com.valdador.pwfl.util.logging;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;

public class LoggerOutputStream extends ByteArrayOutputStream {

	private final Logger logger;

	public LoggerOutputStream(Logger logger) {
		this.logger = logger;
	}

	@Override
	public synchronized void write(int b) {
		if (b == '\n') {
			logger.debug(toString(StandardCharsets.UTF_8));
			reset();
		} else {
			super.write(b);
		}
	}
}
