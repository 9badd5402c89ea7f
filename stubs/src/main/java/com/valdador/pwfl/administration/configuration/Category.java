/*
 * Stand-in for the platform's system parameter category.
 */
package com.valdador.pwfl.administration.configuration;

public class Category {

	private final String name;

	public Category(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
