/*
 * Stand-in for the workflow engine's administration of application mappings (pm_application_mappings).
 */
package org.enhydra.shark.api.client.wfservice;

import stubs.StandInDatabase;

public class ApplicationMappingAdministration {

	public ApplicationMap[] getApplicationMappings() {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_application_mappings ORDER BY package_id, process_definition_id,"
				+ " application_definition_id", (rs, i) -> new ApplicationMap(rs.getString("package_id"), rs.getString("process_definition_id"),
						rs.getString("application_definition_id"), rs.getString("tool_agent_class_name"), rs.getString("username"),
						rs.getString("password"), rs.getString("application_name"), (Integer) rs.getObject("application_mode")))
				.toArray(new ApplicationMap[0]);
	}
}
