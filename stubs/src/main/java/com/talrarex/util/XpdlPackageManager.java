/*
 * Stand-in for the platform's register of loaded XPDL packages (pm_process_definitions).
 */
package com.talrarex.util;

import java.util.List;

import stubs.StandInDatabase;

public final class XpdlPackageManager {

	private static final XpdlPackageManager INSTANCE = new XpdlPackageManager();

	private XpdlPackageManager() {
	}

	public static XpdlPackageManager getInstance() {
		return INSTANCE;
	}

	/** The package of the process definition, or null when none is loaded. */
	public String getPackageIdByProcessDefinitionId(String processDefinitionId) {
		List<String> found = StandInDatabase.jdbc().queryForList(
				"SELECT package_id FROM pm_process_definitions WHERE process_definition_id = ?", String.class, processDefinitionId);
		return found.isEmpty() ? null : found.get(0);
	}
}
