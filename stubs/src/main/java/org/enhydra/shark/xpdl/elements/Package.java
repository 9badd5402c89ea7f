/*
 * Stand-in for a loaded XPDL package: its process definitions (pm_process_definitions of the
 * package), their variables and the package's participants.
 */
package org.enhydra.shark.xpdl.elements;

import java.util.ArrayList;
import java.util.List;

import stubs.StandInDatabase;

public class Package {

	private final String id;

	public Package(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public WorkflowProcesses getWorkflowProcesses() {
		return new WorkflowProcesses(StandInDatabase.jdbc().queryForList(
				"SELECT process_definition_id FROM pm_process_definitions WHERE package_id = ? ORDER BY process_definition_id", String.class, id)
				.stream().map(WorkflowProcess::new).toList());
	}

	/** The package's process definition, or null. */
	public WorkflowProcess getWorkflowProcess(String processDefinitionId) {
		return getWorkflowProcesses().toElements().stream().filter(p -> p.getId().equals(processDefinitionId)).findFirst().orElse(null);
	}

	public Participants getParticipants() {
		return new Participants(id, null);
	}

	/** The variables of the package's process definitions. */
	public List<DataField> getDataFields() {
		List<DataField> fields = new ArrayList<>();
		getWorkflowProcesses().toElements().forEach(p -> fields.addAll(p.getAllVariables().values()));
		return fields;
	}
}
