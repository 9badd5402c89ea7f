/*
 * Carries one workflow activity event for display: definition and instance ids and names,
 * descriptions, a color, a task type and the activity start time. The start time is exposed only
 * as separate year, month and day strings. Each call recomputes them through java.util.Date in the
 * default time zone.
 */
package com.talrarex.util;

import java.util.Date;

import org.apache.log4j.Logger;

public class EventsData {
	
	//logi
	public static Logger log				= Logger.getLogger(EventsData.class);
	
	private String taskType;
	
	private String procDefName;
	
	private String actDefName;
	
	private String procDefId;
	
	private String procIds;
	
	private String assgIds;
	
	private String procNames;
	
	private String procDescrs;
	
	private String actNames;
	
	private String sColor;
	
	/**
	 * The constructor does not set this, so it stays null until setCalendarUsername is called.
	 */
	private String calendarUsername;
	
	/**
	 * Milliseconds since the epoch, the unit java.util.Date expects.
	 */
	private long actStartTimes;
		
	
	/**
	 * The parameter order differs from the field order: procDefId comes before actDefName and
	 * procDefName, so callers must match this signature exactly.
	 */
	public EventsData(String taskType, String procDefId, String actDefName, String procDefName,
			String procIds, String assgIds, String procNames, String procDescrs,
			String actNames, long actStartTimes, String sColor) {
		this.taskType = taskType;
		this.procDefId = procDefId;
		this.actDefName = actDefName;
		this.procDefName = procDefName;
		this.procIds = procIds;
		this.assgIds = assgIds;
		this.procNames = procNames;
		this.procDescrs = procDescrs;
		this.actNames = actNames;
		this.actStartTimes = actStartTimes;
		this.sColor = sColor;
	}
	
	public String getActNames() {
		return actNames;
	}
	public void setActNames(String actNames) {
		this.actNames = actNames;
	}
	public long getActStartTimes() {
		return actStartTimes;
	}
	public void setActStartTimes(int actStartTimes) {
		this.actStartTimes = actStartTimes;
	}
	public String getAssgIds() {
		return assgIds;
	}
	public void setAssgIds(String assgIds) {
		this.assgIds = assgIds;
	}
	public String getProcDescrs() {
		return procDescrs;
	}
	public void setProcDescrs(String procDescrs) {
		this.procDescrs = procDescrs;
	}
	public String getProcIds() {
		return procIds;
	}
	public void setProcIds(String procIds) {
		this.procIds = procIds;
	}
	public String getProcNames() {
		return procNames;
	}
	public void setProcNames(String procNames) {
		this.procNames = procNames;
	}
	
	/**
	 * Date.getYear counts from 1900, so the offset is added back; e.g. 0 ms read in a UTC zone
	 * gives "1970".
	 */
	public String getYear(){
		long iDate = new Long(actStartTimes);
		Date date = new Date(iDate);
		return ""+(1900+date.getYear());
	}

	/**
	 * Date.getMonth is zero-based, so January becomes "1".
	 */
	public String getMonth(){
		long iDate = new Long(actStartTimes);
		Date date = new Date(iDate);
		return ""+(1+date.getMonth());
	}
	
	/**
	 * Day of month without padding, e.g. "5" rather than "05".
	 */
	public String getDay(){		
	
		long iDate = new Long(actStartTimes);
		Date date = new Date(iDate);
		return ""+date.getDate();
	}

	/**
	 * Writes the color to the debug log on every read.
	 */
	public String getSColor() {
		log.debug("Color:"+sColor);
		return sColor;
	}

	public void setSColor(String color) {
		sColor = color;
	}

	public String getProcDefName() {
		return procDefName;
	}

	public void setProcDefName(String procDefName) {
		this.procDefName = procDefName;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getActDefName() {
		return actDefName;
	}

	public void setActDefName(String actDefName) {
		this.actDefName = actDefName;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getCalendarUsername() {
		return calendarUsername;
	}

	public void setCalendarUsername(String calendarUsername) {
		this.calendarUsername = calendarUsername;
	}
	
	
}
