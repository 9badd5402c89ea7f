/*
 * Stand-in for the platform's process: a row of pm_processes. Each is a ProcessEntity, as the
 * platform's finders map it.
 */
package com.valdador.pwfl.workflow.process;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.hibernate.annotations.DiscriminatorFormula;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

import stubs.Variables;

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

	/** As the engine names it: open.running, closed.completed, ... */
	@Column(name = "state")
	private String state;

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

	public ProcessState getState() {
		return ProcessState.of(state);
	}

	/** The value of the process's variable (one of its indexes), as text, or null. */
	public Object getIndexValue(String variable) {
		Object value = Variables.read(processId, "").get(variable);
		return value == null ? null : String.valueOf(value);
	}
}
