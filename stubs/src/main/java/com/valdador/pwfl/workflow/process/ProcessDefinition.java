/*
 * Stand-in for the platform's process definition loaded in the engine: a row of
 * pm_process_definitions.
 */
package com.valdador.pwfl.workflow.process;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_process_definitions")
public class ProcessDefinition {

	@Id
	@Column(name = "process_definition_id")
	private String processDefinitionId;

	@Column(name = "package_id")
	private String packageId;

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public String getPackageId() {
		return packageId;
	}
}
