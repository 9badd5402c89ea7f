/*
 * Struts form bean for e-mail notification settings of a process. For each of the create, close
 * and deadline events it holds an all-participant value and a template path. It also holds the
 * user's login and full name, whether that user is a group, the process id and an action type.
 * Every field is a string copied from the request, so values such as isGroup carry whatever text
 * was submitted. Validate passes every request, and reset keeps earlier values.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class EmailNotificationForm extends ActionForm {

	/**
	 * One value per event (close, create and deadline), each paired with the template path of the
	 * same event below.
	 */
	private String allParticipantNotificationClose;
	private String allParticipantNotificationCreate;
	private String allParticipantNotificationDeadline;
	private String fullusername;
	private String username;
	private String processId;
	private String templatePathCreate;
	private String templatePathClose;
	private String templatePathDeadline;
	/**
	 * A plain string; no fixed set of allowed values is enforced here.
	 */
	private String actionType;
	/**
	 * Typed String despite its name, so the Struts property is isGroup, reached through getIsGroup
	 * and setIsGroup.
	 */
	private String isGroup;

	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getAllParticipantNotificationClose() {
		return allParticipantNotificationClose;
	}

	public void setAllParticipantNotificationClose(
			String allParticipantNotificationClose) {
		this.allParticipantNotificationClose = allParticipantNotificationClose;
	}

	public String getAllParticipantNotificationCreate() {
		return allParticipantNotificationCreate;
	}

	public void setAllParticipantNotificationCreate(
			String allParticipantNotificationCreate) {
		this.allParticipantNotificationCreate = allParticipantNotificationCreate;
	}

	public String getFullusername() {
		return fullusername;
	}

	public void setFullusername(String fullusername) {
		this.fullusername = fullusername;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getTemplatePathClose() {
		return templatePathClose;
	}

	public void setTemplatePathClose(String templatePathClose) {
		this.templatePathClose = templatePathClose;
	}

	public String getTemplatePathCreate() {
		return templatePathCreate;
	}

	public void setTemplatePathCreate(String templatePathCreate) {
		this.templatePathCreate = templatePathCreate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public String getTemplatePathDeadline() {
		return templatePathDeadline;
	}

	public void setTemplatePathDeadline(String templatePathDeadline) {
		this.templatePathDeadline = templatePathDeadline;
	}

	public String getAllParticipantNotificationDeadline() {
		return allParticipantNotificationDeadline;
	}

	public void setAllParticipantNotificationDeadline(
			String allParticipantNotificationDeadline) {
		this.allParticipantNotificationDeadline = allParticipantNotificationDeadline;
	}

}
