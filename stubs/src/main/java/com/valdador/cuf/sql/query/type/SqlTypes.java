/*
 * Stand-in for the platform plug-in's column types: the Java type a column is read as.
 */
package com.valdador.cuf.sql.query.type;

public enum SqlTypes {
	LONG(Long.class), STRING(String.class);

	private final Class<?> javaType;

	SqlTypes(Class<?> javaType) {
		this.javaType = javaType;
	}

	public Class<?> getJavaType() {
		return javaType;
	}
}
