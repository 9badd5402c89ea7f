/*
 * Stand-in for the platform's register of loaded XPDL packages: the packages of pm_process_definitions.
 */
package com.talrarex.util;

import java.util.List;

import org.enhydra.shark.api.client.wfmodel.WfProcess;
import org.enhydra.shark.xpdl.elements.Package;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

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

	public List<String> getPackageIds() {
		return StandInDatabase.jdbc().queryForList("SELECT DISTINCT package_id FROM pm_process_definitions WHERE package_id IS NOT NULL"
				+ " ORDER BY package_id", String.class);
	}

	public List<Package> getPackages() {
		return getPackageIds().stream().map(Package::new).toList();
	}

	/** The package of that id, or null when none is loaded. */
	public Package getPackage(String packageId) {
		return getPackageIds().contains(packageId) ? new Package(packageId) : null;
	}

	public Package getPackageByProcessDefinitionId(String processDefinitionId) {
		String packageId = getPackageIdByProcessDefinitionId(processDefinitionId);
		return packageId == null ? null : new Package(packageId);
	}

	/** The package of the process's definition, or null. */
	public Package getPackageByProcessId(String processId) {
		return getPackageByProcessDefinitionId(SharkFunctions.getProcessDefId(processId));
	}

	public Package getPackageByWfProcess(WfProcess process) {
		return getPackageByProcessDefinitionId(SharkFunctions.getProcessDefId(process.key(null)));
	}

	public List<WorkflowProcess> getAllWorkflowProcessesForPackage(Package pack) {
		return pack.getWorkflowProcesses().toElements();
	}
}
