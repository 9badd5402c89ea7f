/*
 * Stand-in for a scheduled task of the platform (pm_scheduled_tasks): the method of a class run
 * from its first run on, every period (milliseconds), with its parameters and category.
 */
package com.talrarex.database.scheduledTasks;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_scheduled_tasks")
public class ScheduledTasksTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Expose
	private Long id;
	@Expose
	private String name;
	@Expose
	private String description;
	@Expose
	private Boolean active;
	@Expose
	private String classname;
	@Expose
	private String method;
	@Expose
	private Date firstRun;
	@Expose
	private Date nextRun;
	@Expose
	private Date lastRun;
	@Expose
	private Long period;
	@Expose
	private Boolean saveHistory;
	@ManyToOne
	private ScheduledTaskCategory category;
	@OneToMany(mappedBy = "scheduled_task", cascade = CascadeType.ALL)
	private List<ScheduledTasksParametersTable> scheduled_tasks_parameters = new ArrayList<>();

	public ScheduledTasksTable() {
	}

	public ScheduledTasksTable(String name, String description, Boolean active, String classname, String method, Date firstRun, Date nextRun,
			Date lastRun, Long period, Boolean saveHistory, ScheduledTaskCategory category) {
		this.name = name;
		this.description = description;
		this.active = active;
		this.classname = classname;
		this.method = method;
		this.firstRun = firstRun;
		this.nextRun = nextRun;
		this.lastRun = lastRun;
		this.period = period;
		this.saveHistory = saveHistory;
		this.category = category;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ScheduledTaskCategory getCategory() {
		return category;
	}

	public void setCategory(ScheduledTaskCategory category) {
		this.category = category;
	}

	public List<ScheduledTasksParametersTable> getScheduled_tasks_parameters() {
		return scheduled_tasks_parameters;
	}

	public void setScheduled_tasks_parameters(List<ScheduledTasksParametersTable> parameters) {
		this.scheduled_tasks_parameters = parameters;
	}
}
