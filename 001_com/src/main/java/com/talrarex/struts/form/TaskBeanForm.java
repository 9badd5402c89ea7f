/*
 * Holds search and display settings for a task and process listing as plain strings, each with one
 * getter and setter, filled by Struts from request parameters with the same property names. Three
 * groups share the form: task filter values, process filter values, and show_ fields paired with
 * most of them. No conversion or checking happens here. validate reports no errors and reset
 * clears nothing, so whatever Struts populated is passed on as typed.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class TaskBeanForm extends ActionForm {

	/**
	 * Task fields start as the empty string, so their getters return "" rather than null when no
	 * parameter was sent.
	 */
	private String taskName = "";
	private String taskStatus = "";
	private String taskUser = "";
	private String taskStart = "";
	private String taskFinish = "";
	private String taskStart2 = "";
	private String taskFinish2 = "";
	/**
	 * The getter and setter keep this spelling, so the bean property and the request parameter
	 * must both be named taskDadline to reach this field, unlike show_taskDeadline below.
	 */
	private String taskDadline = "";
	
	/**
	 * Starts as the empty string, while the three fields after it start as null; code reading them
	 * must handle both cases.
	 */
	private String useProcessValues = "";
	private String useTaskValues;
	private String onlyActiveTask;
	private String onlyLoggedUserTask;
	
	/**
	 * Process text fields default to the empty string, like the task fields.
	 */
	private String procType = "";
	private String procName = "";
	private String procStatus = "";
	private String procDescr = "";
	private String procInitiator = "";	
	
	/**
	 * The process date fields and realizationPercent default to null, not the empty string.
	 */
	private String procStart;
	private String procFinish;
	private String procStart2;
	private String procFinish2;
	
	private String realizationPercent;
	
	
	/**
	 * Each show_ field defaults to null and is set only when a matching parameter arrives. The
	 * property name keeps the underscore; for example, getShow_taskName maps to the property
	 * show_taskName.
	 */
	private String show_taskName;
	private String show_taskStatus;
	private String show_taskUser;
	private String show_taskStart;
	private String show_taskFinish;
	private String show_taskDeadline;
	
	/**
	 * The process show_ fields cover type, name, status, description, initiator, start and finish;
	 * procStart2 and procFinish2 have no show_ counterpart.
	 */
	private String show_procType;
	private String show_procName;
	private String show_procStatus;
	private String show_procDescr;
	private String show_procInitiator;
	
	private String show_procStart;
	private String show_procFinish;
	
	private String show_realizationPercent;
	
	public String getTaskDadline() {
		return taskDadline;
	}
	public void setTaskDadline(String taskDadline) {
		this.taskDadline = taskDadline;
	}
	public String getTaskFinish() {
		return taskFinish;
	}
	public void setTaskFinish(String taskFinish) {
		this.taskFinish = taskFinish;
	}
	public String getTaskStart() {
		return taskStart;
	}
	public void setTaskStart(String taskStart) {
		this.taskStart = taskStart;
	}
	public String getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}
	public String getTaskUser() {
		return taskUser;
	}
	public void setTaskUser(String taskUser) {
		this.taskUser = taskUser;
	}
	
	/**
	 * Returning null means Struts records no errors, so the action always runs with the raw
	 * strings.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
    return null;
}

	/**
	 * Left empty, so a form kept across requests keeps its earlier values for any parameter not
	 * sent again.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getTaskFinish2() {
		return taskFinish2;
	}
	public void setTaskFinish2(String taskFinish2) {
		this.taskFinish2 = taskFinish2;
	}
	
	public String getTaskStart2() {
		return taskStart2;
	}
	public void setTaskStart2(String taskStart2) {
		this.taskStart2 = taskStart2;
	}
	
	public String getUseProcessValues() {
		return useProcessValues;
	}
	public void setUseProcessValues(String useProcessValues) {
		this.useProcessValues = useProcessValues;
	}
	
	public String getProcDescr() {
		return procDescr;
	}
	public void setProcDescr(String procDescr) {
		this.procDescr = procDescr;
	}
	public String getProcInitiator() {
		return procInitiator;
	}
	public void setProcInitiator(String procInitiator) {
		this.procInitiator = procInitiator;
	}
	public String getProcName() {
		return procName;
	}
	public void setProcName(String procName) {
		this.procName = procName;
	}
	public String getProcStatus() {
		return procStatus;
	}
	public void setProcStatus(String procStatus) {
		this.procStatus = procStatus;
	}
	public String getProcType() {
		return procType;
	}
	public void setProcType(String procType) {
		this.procType = procType;
	}
	public String getShow_procDescr() {
		return show_procDescr;
	}
	public void setShow_procDescr(String show_procDescr) {
		this.show_procDescr = show_procDescr;
	}
	public String getShow_procInitiator() {
		return show_procInitiator;
	}
	public void setShow_procInitiator(String show_procInitiator) {
		this.show_procInitiator = show_procInitiator;
	}
	public String getShow_procName() {
		return show_procName;
	}
	public void setShow_procName(String show_procName) {
		this.show_procName = show_procName;
	}
	public String getShow_procStatus() {
		return show_procStatus;
	}
	public void setShow_procStatus(String show_procStatus) {
		this.show_procStatus = show_procStatus;
	}
	public String getShow_procType() {
		return show_procType;
	}
	public void setShow_procType(String show_procType) {
		this.show_procType = show_procType;
	}
	public String getShow_taskFinish() {
		return show_taskFinish;
	}
	public void setShow_taskFinish(String show_taskFinish) {
		this.show_taskFinish = show_taskFinish;
	}
	public String getShow_taskName() {
		return show_taskName;
	}
	public void setShow_taskName(String show_taskName) {
		this.show_taskName = show_taskName;
	}
	public String getShow_taskStart() {
		return show_taskStart;
	}
	public void setShow_taskStart(String show_taskStart) {
		this.show_taskStart = show_taskStart;
	}
	public String getShow_taskStatus() {
		return show_taskStatus;
	}
	public void setShow_taskStatus(String show_taskStatus) {
		this.show_taskStatus = show_taskStatus;
	}
	public String getShow_taskUser() {
		return show_taskUser;
	}
	public void setShow_taskUser(String show_taskUser) {
		this.show_taskUser = show_taskUser;
	}
	public String getShow_taskDeadline() {
		return show_taskDeadline;
	}
	public void setShow_taskDeadline(String show_taskDeadline) {
		this.show_taskDeadline = show_taskDeadline;
	}
	
  public String getProcFinish() {
    return procFinish;
  }
  public void setProcFinish(String procFinish) {
    this.procFinish = procFinish;
  }
  public String getProcFinish2() {
    return procFinish2;
  }
  public void setProcFinish2(String procFinish2) {
    this.procFinish2 = procFinish2;
  }
  public String getProcStart() {
    return procStart;
  }
  public void setProcStart(String procStart) {
    this.procStart = procStart;
  }
  public String getProcStart2() {
    return procStart2;
  }
  public void setProcStart2(String procStart2) {
    this.procStart2 = procStart2;
  }
	/**
	 * Kept as a string; nothing here parses it as a number or checks its range.
	 */
	public String getRealizationPercent() {
		return realizationPercent;
	}
	public void setRealizationPercent(String realizationPercent) {
		this.realizationPercent = realizationPercent;
	}
	public String getShow_procFinish() {
		return show_procFinish;
	}
	public void setShow_procFinish(String show_procFinish) {
		this.show_procFinish = show_procFinish;
	}
	public String getShow_procStart() {
		return show_procStart;
	}
	public void setShow_procStart(String show_procStart) {
		this.show_procStart = show_procStart;
	}
	public String getShow_realizationPercent() {
		return show_realizationPercent;
	}
	public void setShow_realizationPercent(String show_realizationPercent) {
		this.show_realizationPercent = show_realizationPercent;
	}
	/**
	 * useTaskValues, onlyActiveTask and onlyLoggedUserTask hold whatever string the request sent,
	 * or null if none was sent.
	 */
	public String getUseTaskValues() {
		return useTaskValues;
	}
	public void setUseTaskValues(String useTaskValues) {
		this.useTaskValues = useTaskValues;
	}
	public String getOnlyActiveTask() {
		return onlyActiveTask;
	}
	public void setOnlyActiveTask(String onlyActiveTask) {
		this.onlyActiveTask = onlyActiveTask;
	}
	public String getOnlyLoggedUserTask() {
		return onlyLoggedUserTask;
	}
	public void setOnlyLoggedUserTask(String onlyLoggedUserTask) {
		this.onlyLoggedUserTask = onlyLoggedUserTask;
	}
	
}
