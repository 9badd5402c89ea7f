/*
 * Holds three independent strings, a name, a description and a German description, each with a
 * plain getter and setter and no checks, so every value stays null until it is set.
 */
package com.talrarex.util;

public class PartDescription
{
  private String m_sName;
  private String m_sDescription;
  private String m_sGermanDescription;

  public String getM_sDescription()
  {
    return m_sDescription;
  }

  public void setM_sDescription(String m_sDescription)
  {
    this.m_sDescription = m_sDescription;
  }

  public String getM_sName()
  {
    return m_sName;
  }

  public void setM_sName(String m_sName)
  {
    this.m_sName = m_sName;
  }

  public String getM_sGermanDescription()
  {
    return m_sGermanDescription;
  }

  public void setM_sGermanDescription(String m_sGermanDescription)
  {
    this.m_sGermanDescription = m_sGermanDescription;
  }
}
