/*
 * Stand-in for the platform's process: a row of pm_processes.
 */
package com.valdador.pwfl.workflow.process;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_processes")
public class Process {

	@Id
	@Column(name = "process_id")
	private String processId;

	@Column(name = "process_definition_id")
	private String processDefinitionId;

	@Column(name = "name")
	private String name;

	public String getProcessId() {
		return processId;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public String getName() {
		return name;
	}
}
