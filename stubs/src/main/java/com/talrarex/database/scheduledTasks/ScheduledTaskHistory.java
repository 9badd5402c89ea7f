/*
 * Stand-in for a run of a scheduled task (pm_scheduled_task_history): when it started and ended,
 * whether it succeeded and its message.
 */
package com.talrarex.database.scheduledTasks;

import com.google.gson.annotations.Expose;

import java.util.Date;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_scheduled_task_history")
public class ScheduledTaskHistory {

	@Id
	@Expose
	private Long id;
	private Long taskId;
	@Expose
	private Date startTime;
	@Expose
	private Date endTime;
	@Expose
	private Boolean success;
	@Expose
	private String message;
}
