/*
 * Stand-in for the platform's role service, on pm_roles.
 */
package com.valdador.pwfl.administration.structure;

import java.util.List;

import stubs.StandInDatabase;

public class RoleService {

	/** The role of the process definition, or null. */
	public Role getRole(String packageId, String processDefinitionId, String roleId) {
		List<Role> found = StandInDatabase.jdbc().query("SELECT id, role_id FROM pm_roles WHERE package_id = ? AND process_definition_id = ? "
				+ "AND role_id = ?", (rs, i) -> new Role(rs.getLong(1), rs.getString(2)), packageId, processDefinitionId, roleId);
		return found.isEmpty() ? null : found.get(0);
	}
}
