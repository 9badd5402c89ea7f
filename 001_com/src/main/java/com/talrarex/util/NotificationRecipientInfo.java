package com.talrarex.util;

/**
 * Holder for one recipient entry. All fields start as null and no setter checks or converts its
 * value.
 */
public class NotificationRecipientInfo
{
  /**
   * A plain String with the same name as the id in NotificationInfo. Nothing here enforces that a
   * matching definition exists.
   */
  private String m_sNotificationDefId = null;
  private String m_sNotificationRecipientType = null;
  private String m_sNotificationRecipient = null;
  private String m_sNotificationRecipientId = null;
  /**
   * Kept as a String rather than a boolean, so any text is accepted and nothing here interprets
   * it.
   */
  private String m_sNotificationRecipientExcluded = null;
  
  /**
   * @return the m_sNotificationDefId
   */
  public String getM_sNotificationDefId()
  {
    return m_sNotificationDefId;
  }
  /**
   * @param notificationDefId the m_sNotificationDefId to set
   */
  public void setM_sNotificationDefId(String notificationDefId)
  {
    m_sNotificationDefId = notificationDefId;
  }
  /**
   * @return the m_sNotificationRecipientType
   */
  public String getM_sNotificationRecipientType()
  {
    return m_sNotificationRecipientType;
  }
  /**
   * @param notificationRecipientType the m_sNotificationRecipientType to set
   */
  public void setM_sNotificationRecipientType(String notificationRecipientType)
  {
    m_sNotificationRecipientType = notificationRecipientType;
  }
  /**
   * @return the m_sNotificationRecipient
   */
  public String getM_sNotificationRecipient()
  {
    return m_sNotificationRecipient;
  }
  /**
   * @param notificationRecipient the m_sNotificationRecipient to set
   */
  public void setM_sNotificationRecipient(String notificationRecipient)
  {
    m_sNotificationRecipient = notificationRecipient;
  }
  /**
   * @return the m_sNotificationRecipientId
   */
  public String getM_sNotificationRecipientId()
  {
    return m_sNotificationRecipientId;
  }
  /**
   * @param notificationRecipientId the m_sNotificationRecipientId to set
   */
  public void setM_sNotificationRecipientId(String notificationRecipientId)
  {
    m_sNotificationRecipientId = notificationRecipientId;
  }
  /**
   * @return the m_sNotificationRecipientExcluded
   */
  public String getM_sNotificationRecipientExcluded()
  {
    return m_sNotificationRecipientExcluded;
  }
  /**
   * @param notificationRecipientExcluded the m_sNotificationRecipientExcluded to set
   */
  public void setM_sNotificationRecipientExcluded(
      String notificationRecipientExcluded)
  {
    m_sNotificationRecipientExcluded = notificationRecipientExcluded;
  }
  
  
}
