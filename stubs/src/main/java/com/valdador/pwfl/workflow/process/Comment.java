/*
 * Stand-in for the platform's comment on a process: a row of pm_comments (also the older API's
 * CommentsTable).
 */
package com.valdador.pwfl.workflow.process;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_comments")
public class Comment extends com.talrarex.database.CommentsTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(name = "process_id")
	private String processId;

	@Column(name = "activity_id")
	private String activityId;

	@Column(name = "user_id")
	private String userId;

	@Column(name = "comment_text")
	private String comment;

	@Column(name = "comment_time")
	private long timestamp;

	public Long getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		return userId + ": " + comment;
	}
}
