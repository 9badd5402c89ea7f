/*
 * Stand-in for the platform's access to its Spring context from code that Spring does not create.
 */
package com.valdador.pwfl.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringContext implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static ApplicationContext getInstance() {
		return context;
	}

	public static Object getBean(String name) {
		return context.getBean(name);
	}

	public static <T> T getBean(Class<T> type) {
		return context.getBean(type);
	}

	/**
	 * The bean of the type in the context running at each call, for the platform's locators: the
	 * parts keep what these hand out in static fields, while each run of stubs.Run starts a context.
	 */
	@SuppressWarnings("unchecked")
	static <T> T current(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, arguments) -> {
			try {
				return method.invoke(getBean(type), arguments);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}
}
