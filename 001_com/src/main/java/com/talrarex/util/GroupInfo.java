/*
 * Plain holder for a group record: a numeric id plus name, description, sub-groups and a special
 * value, all stored as strings. The no-argument constructor sets nothing, so every field starts
 * null, and the accessors read and write the fields with no checks.
 */
package com.talrarex.util;

public class GroupInfo
{
	private Long id;
	
	private String m_sGroupName;
	
	private String m_sGroupDescription;
	
	private String m_sSubGroups;
	
	private String m_sSpecialValue;
	
    public GroupInfo()
    {
            
    }

	public String getM_sGroupDescription() {
		return m_sGroupDescription;
	}

	public void setM_sGroupDescription(String groupDescription) {
		m_sGroupDescription = groupDescription;
	}

	public String getM_sGroupName() {
		return m_sGroupName;
	}

	public void setM_sGroupName(String groupName) {
		m_sGroupName = groupName;
	}

	public String getM_sSubGroups() {
		return m_sSubGroups;
	}

	public void setM_sSubGroups(String subGroups) {
		m_sSubGroups = subGroups;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public String getM_sSpecialValue() {
		return m_sSpecialValue;
	}

	public void setM_sSpecialValue(String specialValue) {
		m_sSpecialValue = specialValue;
	}
}
