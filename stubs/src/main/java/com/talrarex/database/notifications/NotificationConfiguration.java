/*
 * Stand-in for a configuration of the mail notifications of a process definition
 * (pm_notification_configurations): the event it is sent on, whether it is on, and its subject and
 * content (with meta_ and process variables).
 */
package com.talrarex.database.notifications;

public class NotificationConfiguration {

	private Long id;
	private String processId;
	private String event;
	private boolean enabled;
	private String subject;
	private String content;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
