/*
 * Stand-in for the platform's process role (pm_roles): a role of a process definition.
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
	@Column(name = "process_def_id")
	private String processDefId;

	public Long getId() {
		return id;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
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
