/*
 * Replacement for Spring 4's log4j set-up of a web application, which Spring 5 no longer has:
 * configures log4j 1.2 from the context parameter log4jConfigLocation ("classpath:..." or a path in
 * the web application) and shuts it down at the end.
 */
package org.springframework.web.util;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletContext;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;

public final class Log4jWebConfigurer {

	private Log4jWebConfigurer() {
	}

	public static void initLogging(ServletContext servletContext) {
		String location = servletContext.getInitParameter("log4jConfigLocation");
		if (location == null) {
			return;
		}
		try {
			URL url = location.startsWith("classpath:")
					? Log4jWebConfigurer.class.getClassLoader().getResource(location.substring("classpath:".length()))
					: servletContext.getResource(location);
			if (url == null) {
				throw new IllegalArgumentException("No log4j configuration at " + location);
			}
			PropertyConfigurator.configure(url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static void shutdownLogging(ServletContext servletContext) {
		LogManager.shutdown();
	}
}
