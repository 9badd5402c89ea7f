/*
 * Stand-in for the platform's role of a process definition (a row of pm_roles): users hold it
 * themselves (pm_user_roles) or through their positions (pm_position_roles).
 */
package com.valdador.pwfl.administration.structure;

import java.util.Objects;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_roles")
public class Role {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(name = "role_id")
	private String roleId;
	@Column(name = "package_id")
	private String packageId;
	@Column(name = "process_definition_id")
	private String processDefId;

	protected Role() {
	}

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

	/** Roles have no name of their own in the stand-in: the name is the role's id. */
	public String getRoleName() {
		return roleId;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Role && Objects.equals(id, ((Role) other).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
