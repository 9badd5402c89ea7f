/*
 * Stand-in for the platform's properties that the user search sorts by.
 */
package com.valdador.pwfl.administration.user.search;

public enum UserSortProperty {
	USERNAME("userName"), FIRSTNAME("firstName"), LASTNAME("lastName");

	private final String property;

	UserSortProperty(String property) {
		this.property = property;
	}

	public String getProperty() {
		return property;
	}
}
