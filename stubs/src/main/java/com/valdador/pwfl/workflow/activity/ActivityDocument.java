/*
 * Stand-in for the platform's attachment of an archive file to a process's activity: a row of
 * pm_activity_documents.
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.workflow.process.Process;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_activity_documents")
public class ActivityDocument {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	@JoinColumn(name = "file_id")
	private WfFile file;

	@ManyToOne
	@JoinColumn(name = "process_id")
	private Process process;

	@Column(name = "activity_id")
	private String activityId;

	public Long getId() {
		return id;
	}

	public WfFile getFile() {
		return file;
	}

	public String getActivityId() {
		return activityId;
	}

	public Process getProcess() {
		return process;
	}
}
