/*
 * Stand-in for a category of the platform's scheduled tasks (pm_scheduled_task_categories).
 */
package com.talrarex.database.scheduledTasks;

import com.google.gson.annotations.Expose;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_scheduled_task_categories")
public class ScheduledTaskCategory {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Expose
	private Long id;

	@Expose
	private String name;

	public ScheduledTaskCategory() {
	}

	public ScheduledTaskCategory(String name) {
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
