/*
 * Stand-in for the platform's variable types. Array values are given as text separated by ';', as
 * the platform keeps table columns.
 */
package com.valdador.pwfl.core.type;

import com.valdador.pwfl.core.function.FunctionCall;

import java.util.Arrays;

import org.joda.time.LocalDate;

public final class Types {

	public static final Type<String> STRING = new Type<>("string", String.class, text -> text);
	public static final Type<Integer> INTEGER = new Type<>("integer", Integer::valueOf);
	public static final Type<Boolean> BOOLEAN = new Type<>("boolean", Boolean.class, Boolean::valueOf);
	public static final Type<Double> FLOAT = new Type<>("float", Double.class, Double::valueOf);
	public static final Type<LocalDate> DATE = new Type<>("date", LocalDate::parse);
	public static final Type<String[]> STRING_ARRAY = new Type<>("string[]", String[].class, Types::split);
	public static final Type<Double[]> FLOAT_ARRAY = new Type<>("float[]", Double[].class,
			text -> Arrays.stream(split(text)).map(Double::valueOf).toArray(Double[]::new));
	/** A variable of the form or process, given to a component as a Variable of that name. */
	public static final Type<String> VARIABLE = new Type<>("variable", text -> text);
	public static final Type<String[]> VARIABLE_ARRAY = new Type<>("variable[]", Types::split);
	public static final Type<FunctionCall> FUNCTION = new Type<>("function", FunctionCall::parse);

	private Types() {
	}

	private static String[] split(String text) {
		return text.isEmpty() ? new String[0] : text.split(";", -1);
	}
}
