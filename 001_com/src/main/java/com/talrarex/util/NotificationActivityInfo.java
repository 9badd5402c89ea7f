/*
 * Carries four string values about a notification and an activity, each with a plain getter and
 * setter. Nothing is set at construction, so all four read null until set, and the setters take
 * any value, null included, without checks.
 */
package com.talrarex.util;

public class NotificationActivityInfo {
	
	private String m_sNotificationDefId;
	
	/**
	 * Stored apart from m_sNotificationActivityId; no method here derives one from the other.
	 */
	private String m_sNotificationProcActDefId;
	
	private String m_sNotificationActivityId;
	
	private String m_sNotificationActivityName;

	public String getM_sNotificationDefId()
	{
		return m_sNotificationDefId;
	}

	public void setM_sNotificationDefId(String notificationDefId)
	{
		m_sNotificationDefId = notificationDefId;
	}

	public String getM_sNotificationActivityId() {
		return m_sNotificationActivityId;
	}

	public void setM_sNotificationActivityId(String notificationActivityId) {
		m_sNotificationActivityId = notificationActivityId;
	}

	public String getM_sNotificationActivityName() {
		return m_sNotificationActivityName;
	}

	public void setM_sNotificationActivityName(String notificationActivityName) {
		m_sNotificationActivityName = notificationActivityName;
	}

	public String getM_sNotificationProcActDefId()
	{
		return m_sNotificationProcActDefId;
	}

	public void setM_sNotificationProcActDefId(String notificationProcActDefId)
	{
		m_sNotificationProcActDefId = notificationProcActDefId;
	}

}
