/*
 * Stand-in for the platform's loader of the classes that its settings name: loads a class and
 * calls one of its methods (on a new instance unless the method is static).
 */
package com.talrarex.util.classLoader;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class PlusClassLoader {

	public Class<?> forName(String className) throws ClassNotFoundException {
		return Class.forName(className);
	}

	public Object executeClassMethod(String className, String methodName, Object[] arguments, Class<?>[] types) throws Exception {
		Class<?> loaded = forName(className);
		Method method = loaded.getMethod(methodName, types);
		return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : loaded.getDeclaredConstructor().newInstance(), arguments);
	}
}
