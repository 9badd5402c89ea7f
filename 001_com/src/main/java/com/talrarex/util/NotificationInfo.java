package com.talrarex.util;

/**
 * Plain holder for one notification definition. Every field starts as null and stays null until
 * its setter is called. No setter validates, trims or converts its value.
 */
public class NotificationInfo
{
  /**
   * Getters return null, not "", for anything never set, so callers must null-check before
   * comparing or concatenating.
   */
  private String m_sNotificationDefId = null;
  private String m_sNotificationDefName = null;
  private String m_sNotificationDefSubject = null;
  private String m_sNotificationDefTemplatePath = null;
  /**
   * The condition type, variable name and value each have a Disp twin. Each setter writes only its
   * own field, so callers must set the raw value and its display form together or they will
   * disagree.
   */
  private String m_sNotificationDefConditionType = null;
  private String m_sNotificationDefConditionTypeDisp = null;
  
  private String m_sNotificationDefConditionVarName = null;
  private String m_sNotificationDefConditionVarNameDisp = null;
  
  private String m_sNotificationDefConditionVal = null;
  private String m_sNotificationDefConditionValDisp = null;
  
  /**
   * Held as one String despite the plural name. Nothing in this class splits or checks it, so the
   * format is whatever the caller stored.
   */
  private String m_sNotificationDefActivityDefIds = null;
  /**
   * Like the activity ids, this is a single String and is not parsed here. It is independent of
   * m_sNotificationDefRecipientPerformer: setting one never changes the other.
   */
  private String m_sNotificationDefRecipients = null;
  private String m_sNotificationDefRecipientPerformer = null;
  
  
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
   * @return the m_sNotificationDefName
   */
  public String getM_sNotificationDefName()
  {
    return m_sNotificationDefName;
  }
  /**
   * @param notificationDefName the m_sNotificationDefName to set
   */
  public void setM_sNotificationDefName(String notificationDefName)
  {
    m_sNotificationDefName = notificationDefName;
  }
  /**
   * @return the m_sNotificationDefSubject
   */
  public String getM_sNotificationDefSubject()
  {
    return m_sNotificationDefSubject;
  }
  /**
   * @param notificationDefSubject the m_sNotificationDefSubject to set
   */
  public void setM_sNotificationDefSubject(String notificationDefSubject)
  {
    m_sNotificationDefSubject = notificationDefSubject;
  }
  /**
   * @return the m_sNotificationDefTemplatePath
   */
  public String getM_sNotificationDefTemplatePath()
  {
    return m_sNotificationDefTemplatePath;
  }
  /**
   * @param notificationDefTemplatePath the m_sNotificationDefTemplatePath to set
   */
  public void setM_sNotificationDefTemplatePath(
      String notificationDefTemplatePath)
  {
    m_sNotificationDefTemplatePath = notificationDefTemplatePath;
  }
  /**
   * @return the m_sNotificationDefConditionType
   */
  public String getM_sNotificationDefConditionType()
  {
    return m_sNotificationDefConditionType;
  }
  /**
   * @param notificationDefConditionType the m_sNotificationDefConditionType to set
   */
  public void setM_sNotificationDefConditionType(
      String notificationDefConditionType)
  {
    m_sNotificationDefConditionType = notificationDefConditionType;
  }
  /**
   * @return the m_sNotificationDefConditionVarName
   */
  public String getM_sNotificationDefConditionVarName()
  {
    return m_sNotificationDefConditionVarName;
  }
  /**
   * @param notificationDefConditionVarName the m_sNotificationDefConditionVarName to set
   */
  public void setM_sNotificationDefConditionVarName(
      String notificationDefConditionVarName)
  {
    m_sNotificationDefConditionVarName = notificationDefConditionVarName;
  }
  /**
   * @return the m_sNotificationDefConditionVal
   */
  public String getM_sNotificationDefConditionVal()
  {
    return m_sNotificationDefConditionVal;
  }
  /**
   * @param notificationDefConditionVal the m_sNotificationDefConditionVal to set
   */
  public void setM_sNotificationDefConditionVal(
      String notificationDefConditionVal)
  {
    m_sNotificationDefConditionVal = notificationDefConditionVal;
  }
  /**
   * @return the m_sNotificationDefActivityDefIds
   */
  public String getM_sNotificationDefActivityDefIds()
  {
    return m_sNotificationDefActivityDefIds;
  }
  /**
   * @param notificationDefActivityDefIds the m_sNotificationDefActivityDefIds to set
   */
  public void setM_sNotificationDefActivityDefIds(
      String notificationDefActivityDefIds)
  {
    m_sNotificationDefActivityDefIds = notificationDefActivityDefIds;
  }
  /**
   * @return the m_sNotificationDefRecipients
   */
  public String getM_sNotificationDefRecipients()
  {
    return m_sNotificationDefRecipients;
  }
  /**
   * @param notificationDefRecipients the m_sNotificationDefRecipients to set
   */
  public void setM_sNotificationDefRecipients(String notificationDefRecipients)
  {
    m_sNotificationDefRecipients = notificationDefRecipients;
  }
/**
   * @return the m_sNotificationDefConditionTypeDisp
   */
  public String getM_sNotificationDefConditionTypeDisp() {
    return m_sNotificationDefConditionTypeDisp;
  }
  /**
   * @param notificationDefConditionTypeDisp the m_sNotificationDefConditionTypeDisp to set
   */
  public void setM_sNotificationDefConditionTypeDisp(
      String notificationDefConditionTypeDisp) {
    m_sNotificationDefConditionTypeDisp = notificationDefConditionTypeDisp;
  }
  /**
   * @return the m_sNotificationDefConditionVarNameDisp
   */
  public String getM_sNotificationDefConditionVarNameDisp() {
    return m_sNotificationDefConditionVarNameDisp;
  }
  /**
   * @param notificationDefConditionVarNameDisp the m_sNotificationDefConditionVarNameDisp to set
   */
  public void setM_sNotificationDefConditionVarNameDisp(
      String notificationDefConditionVarNameDisp) {
    m_sNotificationDefConditionVarNameDisp = notificationDefConditionVarNameDisp;
  }
  /**
   * @return the m_sNotificationDefConditionValDisp
   */
  public String getM_sNotificationDefConditionValDisp() {
    return m_sNotificationDefConditionValDisp;
  }
  /**
   * @param notificationDefConditionValDisp the m_sNotificationDefConditionValDisp to set
   */
  public void setM_sNotificationDefConditionValDisp(
      String notificationDefConditionValDisp) {
    m_sNotificationDefConditionValDisp = notificationDefConditionValDisp;
  }
  /**
   * @return the m_sNotificationDefRecipientPerformer
   */
  public String getM_sNotificationDefRecipientPerformer() {
    return m_sNotificationDefRecipientPerformer;
  }
  /**
   * @param notificationDefRecipientPerformer the m_sNotificationDefRecipientPerformer to set
   */
  public void setM_sNotificationDefRecipientPerformer(
      String notificationDefRecipientPerformer) {
    m_sNotificationDefRecipientPerformer = notificationDefRecipientPerformer;
  }
  
}
