/*
 * Stand-in for the platform's role service, on pm_roles.
 */
package com.valdador.pwfl.administration.structure;

import stubs.Entities;

public class RoleService {

	/** The role of the process definition, or null. */
	public Role getRole(String packageId, String processDefinitionId, String roleId) {
		return Entities.first("from Role where packageId = ?1 and processDefId = ?2 and roleId = ?3", packageId, processDefinitionId, roleId);
	}
}
