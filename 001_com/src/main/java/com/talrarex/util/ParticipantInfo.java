package com.talrarex.util;

public class ParticipantInfo
{
  private String sParticipantName = null;
  private String sParticipantId = null;
  
  
  /**
   * Name comes before id and both are Strings, so swapped arguments still compile. Neither value
   * is checked, and either may be null.
   */
  public ParticipantInfo(String participantName, String participantId)
  {
    super();
    this.sParticipantName = participantName;
    this.sParticipantId = participantId;
  }
  /**
   * @return the sParticipantId
   */
  public String getSParticipantId()
  {
    return sParticipantId;
  }
  /**
   * @param participantId the sParticipantId to set
   */
  public void setSParticipantId(String participantId)
  {
    sParticipantId = participantId;
  }
  /**
   * @return the sParticipantName
   */
  public String getSParticipantName()
  {
    return sParticipantName;
  }
  /**
   * @param participantName the sParticipantName to set
   */
  public void setSParticipantName(String participantName)
  {
    sParticipantName = participantName;
  }
  
  
}
