/*
 * Stand-in for the platform's own start and stop (not rebuilt): keeps the web application's
 * context while it runs.
 */
package com.talrarex.util;

import javax.servlet.ServletContext;

public final class PlusWorkflow {

	private static ServletContext servletContext;

	private PlusWorkflow() {
	}

	public static synchronized void configure(ServletContext context) {
		servletContext = context;
	}

	public static synchronized void shutdown() {
		servletContext = null;
	}
}
