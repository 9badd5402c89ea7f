/*
 * Stand-in for the platform's process: a row of pm_processes.
 * Each is a ProcessEntity, as the platform's finders map it; its state is RUNNING, COMPLETED or
 * ABORTED.
 */
package com.valdador.pwfl.workflow.process;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.hibernate.annotations.DiscriminatorFormula;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "pm_processes")
@DiscriminatorFormula("'ProcessEntity'")
public class Process {

	@Id
	@Column(name = "process_id")
	private String processId;

	@Column(name = "process_definition_id")
	private String processDefinitionId;

	@ManyToOne
	@JoinColumn(name = "process_definition_id", insertable = false, updatable = false)
	@NotFound(action = NotFoundAction.IGNORE)
	private ProcessDefinition processDefinition;

	@Column(name = "description")
	private String description;

	@Column(name = "name")
	private String name;

	@Enumerated(EnumType.STRING)
	@Column(name = "state")
	private ProcessState state;

	public ProcessState getState() {
		return state;
	}

	public String getProcessId() {
		return processId;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** The definition, or null when the engine has not loaded it. */
	public ProcessDefinition getProcessDefinition() {
		return processDefinition;
	}
}
