/*
 * Stand-in for the platform's call of a form function, given to a component as a parameter.
 */
package com.valdador.pwfl.core.function;

import com.valdador.pwfl.core.type.Type;
import com.valdador.pwfl.core.type.Types;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public class FunctionCall {

	private final Type<?> returnType;
	private final Callable<?> body;

	public FunctionCall(Type<?> returnType, Callable<?> body) {
		this.returnType = returnType;
		this.body = body;
	}

	public Type<?> getReturnType() {
		return returnType;
	}

	public Object call() {
		try {
			return body.call();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A function given as text: "true" or "false" is that boolean, "some.FunctionsClass#method"
	 * calls that method (with no arguments) of a functions class.
	 */
	public static FunctionCall parse(String text) {
		if (text.equals("true") || text.equals("false")) {
			return new FunctionCall(Types.BOOLEAN, () -> Boolean.valueOf(text));
		}
		try {
			String[] target = text.split("#", 2);
			Class<?> functions = Class.forName(target[0]);
			Method method = functions.getMethod(target[1]);
			Class<?> returned = method.getReturnType();
			Type<?> type = returned == boolean.class || returned == Boolean.class ? Types.BOOLEAN
					: returned == String.class ? Types.STRING
					: new Type<>(returned.getSimpleName(), value -> value);
			Object instance = functions.getDeclaredConstructor().newInstance();
			return new FunctionCall(type, () -> method.invoke(instance));
		} catch (ReflectiveOperationException | ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("No function " + text, e);
		}
	}
}
