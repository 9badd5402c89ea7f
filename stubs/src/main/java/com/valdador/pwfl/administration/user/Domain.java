/*
 * Stand-in for the platform's login domain as its pages offer it (a row of pm_domains).
 */
package com.valdador.pwfl.administration.user;

public class Domain {

	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
