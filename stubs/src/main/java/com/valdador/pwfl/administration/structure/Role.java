/*
 * Stand-in for the platform's role of a process definition (a row of pm_roles).
 */
package com.valdador.pwfl.administration.structure;

public class Role {

	private final Long id;
	private final String roleId;

	public Role(Long id, String roleId) {
		this.id = id;
		this.roleId = roleId;
	}

	public Long getId() {
		return id;
	}

	public String getRoleId() {
		return roleId;
	}
}
