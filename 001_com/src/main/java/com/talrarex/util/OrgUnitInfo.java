/*
 * Flattens an OrganizationalUnit from the structure API into plain strings: its id, name and
 * symbol, plus an id and a "symbol - name" label for its director position and for its higher unit
 * when those exist. convertFromOUs maps a whole list through convertFromOU in order, and the
 * setters let callers also build or adjust instances by hand. Fields left unset stay null, so a
 * consumer must allow for null director and higher-unit values.
 */
package com.talrarex.util;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.Position;

import java.util.ArrayList;
import java.util.List;

public class OrgUnitInfo
{
  private String m_sOrgUnitId;
  private String m_sOrgUnitName;
  private String m_sOrgUnitSymbol;
  private String m_sOrgUnitHigherOrgUnitId;
  private String m_sOrgUnitHigherOrgUnitName;
  private String m_sOrgUnitDirectorId;
  private String m_sOrgUnitDirectorName;

  public String getM_sOrgUnitId()
  {
    return m_sOrgUnitId;
  }

  public void setM_sOrgUnitId(String orgUnitId)
  {
    m_sOrgUnitId = orgUnitId;
  }

  public String getM_sOrgUnitName()
  {
    return m_sOrgUnitName;
  }

  public void setM_sOrgUnitName(String orgUnitName)
  {
    m_sOrgUnitName = orgUnitName;
  }

  public String getM_sOrgUnitSymbol()
  {
    return m_sOrgUnitSymbol;
  }

  public void setM_sOrgUnitSymbol(String orgUnitSymbol)
  {
    m_sOrgUnitSymbol = orgUnitSymbol;
  }
  
  /**
   * @return the m_sOrgUnitHigherOrgUnitId
   */
  public String getM_sOrgUnitHigherOrgUnitId()
  {
    return m_sOrgUnitHigherOrgUnitId;
  }

  /**
   * @param orgUnitHigherOrgUnitId the m_sOrgUnitHigherOrgUnitId to set
   */
  public void setM_sOrgUnitHigherOrgUnitId(String orgUnitHigherOrgUnitId)
  {
    m_sOrgUnitHigherOrgUnitId = orgUnitHigherOrgUnitId;
  }

  /**
   * @return the m_sOrgUnitHigherOrgUnitName
   */
  public String getM_sOrgUnitHigherOrgUnitName()
  {
    return m_sOrgUnitHigherOrgUnitName;
  }

  /**
   * @param orgUnitHigherOrgUnitName the m_sOrgUnitHigherOrgUnitName to set
   */
  public void setM_sOrgUnitHigherOrgUnitName(String orgUnitHigherOrgUnitName)
  {
    m_sOrgUnitHigherOrgUnitName = orgUnitHigherOrgUnitName;
  }

  public String getM_sOrgUnitDirectorId()
  {
    return m_sOrgUnitDirectorId;
  }

  public void setM_sOrgUnitDirectorId(String orgUnitDirectorId)
  {
    m_sOrgUnitDirectorId = orgUnitDirectorId;
  }

  public String getM_sOrgUnitDirectorName()
  {
    return m_sOrgUnitDirectorName;
  }

  public void setM_sOrgUnitDirectorName(String orgUnitDirectorName)
  {
    m_sOrgUnitDirectorName = orgUnitDirectorName;
  }
  
  /**
   * Returns a new ArrayList with one converted entry per input unit, in the same order; an empty
   * list gives an empty list, and a null list or a null element throws NullPointerException.
   */
  public static List<OrgUnitInfo> convertFromOUs(List<OrganizationalUnit> ous)
  {
    List<OrgUnitInfo> ouInfos = new ArrayList<OrgUnitInfo>();
    for(OrganizationalUnit ou : ous)
    {
      ouInfos.add(convertFromOU(ou));
    }
    return ouInfos;
  }
  
  public static OrgUnitInfo convertFromOU(OrganizationalUnit ou)
  {
    OrgUnitInfo orgUnitInfo = new OrgUnitInfo();
    // getId() must be non-null here, since toString() is called on it; name and symbol are copied
    // as given, null included.
    orgUnitInfo.setM_sOrgUnitId(ou.getId().toString());
    orgUnitInfo.setM_sOrgUnitName(ou.getName());
    orgUnitInfo.setM_sOrgUnitSymbol(ou.getSymbol());

    if(ou.getDirectorPosition() != null)
    {
      Position dirPos = ou.getDirectorPosition();
      orgUnitInfo.setM_sOrgUnitDirectorId(dirPos.getId().toString());
      // The label joins symbol and name with " - ", so symbol DIR and name Director give "DIR -
      // Director"; a null part shows up as the text null.
      orgUnitInfo.setM_sOrgUnitDirectorName(dirPos.getSymbol() + " - " + dirPos.getName());
    }
    
    if(ou.getHigherOrganizationalUnit() != null)
    {
      OrganizationalUnit hou = ou.getHigherOrganizationalUnit();
      orgUnitInfo.setM_sOrgUnitHigherOrgUnitId(hou.getId().toString());
      orgUnitInfo.setM_sOrgUnitHigherOrgUnitName(hou.getSymbol() + " - " + hou.getName());
    }
    
    return orgUnitInfo;

  }
}
