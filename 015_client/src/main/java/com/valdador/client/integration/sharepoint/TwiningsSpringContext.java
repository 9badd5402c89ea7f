/*
 * Keeps the Spring application context in a static field so that code Spring doesn't create, such
 * as static helpers, can look up beans by type.
 */
package com.valdador.client.integration.sharepoint;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class TwiningsSpringContext {

	private static ConfigurableApplicationContext instance;

	@Autowired
	public void setContext(final ConfigurableApplicationContext ctx) {
		instance = ctx;
	}

	public static ConfigurableApplicationContext getInstance() {
		return instance;
	}

	/**
	 * Throws NullPointerException if it is called before Spring has created this component and
	 * injected the context.
	 */
	public static <T> T getBean(final Class<T> clazz) {
		return getInstance().getBean(clazz);
	}

}
