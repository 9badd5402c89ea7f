/*
 * Stand-in for a parameter of a scheduled task (pm_scheduled_task_parameters): its name, type and
 * value.
 */
package com.talrarex.database.scheduledTasks;

import com.google.gson.annotations.Expose;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_scheduled_task_parameters")
public class ScheduledTasksParametersTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Expose
	private Long id;
	@Expose
	private String name;
	@Expose
	private String type;
	@Expose
	@Column(name = "param_value")
	private String value;
	@ManyToOne
	private ScheduledTasksTable scheduled_task;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setScheduled_task(ScheduledTasksTable task) {
		this.scheduled_task = task;
	}
}
