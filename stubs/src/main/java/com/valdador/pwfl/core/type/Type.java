/*
 * Stand-in for the platform's variable type: its name and how a value given as text is read.
 */
package com.valdador.pwfl.core.type;

import java.util.function.Function;

public class Type<T> {

	private final String name;
	private final Class<?> javaType;
	private final Function<String, T> parser;

	public Type(String name, Function<String, T> parser) {
		this(name, Object.class, parser);
	}

	public Type(String name, Class<?> javaType, Function<String, T> parser) {
		this.name = name;
		this.javaType = javaType;
		this.parser = parser;
	}

	/** The class of the values of a variable of this type. */
	public Class<?> javaType() {
		return javaType;
	}

	/** The value of a variable given as text; null stays null. */
	public T parse(String text) {
		return text == null ? null : parser.apply(text);
	}

	@Override
	public String toString() {
		return name;
	}
}
