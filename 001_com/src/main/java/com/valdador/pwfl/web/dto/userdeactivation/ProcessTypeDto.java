/*
 * Carries one process definition of a deactivation request as a mutable bean: its name, definition
 * id, description, package id and participants. Each setter stores the value as given, without
 * copying or checking it, so the children list is the same list object the caller passed in.
 */
package com.valdador.pwfl.web.dto.userdeactivation;

import java.util.List;

/**
 * A process definition in a deactivation request, with its participants (children).
 */
public class ProcessTypeDto {

	private String name;
	private String processDefId;
	private String description;
	private String packageId;
	/**
	 * Null until setChildren is called; getChildren returns this same reference.
	 */
	private List<ParticipantDto> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public List<ParticipantDto> getChildren() {
		return children;
	}

	public void setChildren(List<ParticipantDto> children) {
		this.children = children;
	}
}
