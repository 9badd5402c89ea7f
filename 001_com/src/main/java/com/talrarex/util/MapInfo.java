/*
 * Holds seven string values for a package, a process definition and its name, a participant and a
 * user, each read and written through its own getter and setter pair. No constructor sets them, so
 * every field reads null until its setter runs, and no method checks or links one value to
 * another.
 */
package com.talrarex.util;

public class MapInfo {
	private String m_sPkgId;

	private String m_sProcDefId;

	private String m_sProcName;

	private String m_sParticipantId;
	
	private String m_sParticipantName;
	
	private String m_sUserName;
	
	/**
	 * Kept as a String, not a boolean, so callers compare text; it stays null until setM_sisGroup
	 * is called.
	 */
	private String m_sisGroup;
	
	public String getM_sisGroup() {
		return m_sisGroup;
	}

	public void setM_sisGroup(String group) {
		m_sisGroup = group;
	}

	public String getM_sParticipantId() {
		return m_sParticipantId;
	}

	public void setM_sParticipantId(String participantId) {
		m_sParticipantId = participantId;
	}

	public String getM_sParticipantName() {
		return m_sParticipantName;
	}

	public void setM_sParticipantName(String participantName) {
		m_sParticipantName = participantName;
	}

	public String getM_sProcDefId() {
		return m_sProcDefId;
	}

	public void setM_sProcDefId(String procDefId) {
		m_sProcDefId = procDefId;
	}

	public String getM_sProcName() {
		return m_sProcName;
	}

	public void setM_sProcName(String procName) {
		m_sProcName = procName;
	}
	
	public String getM_sUserName() {
		return m_sUserName;
	}

	public void setM_sUserName(String userName) {
		m_sUserName = userName;
	}

	public String getM_sPkgId() {
		return m_sPkgId;
	}

	public void setM_sPkgId(String pkgId) {
		m_sPkgId = pkgId;
	}
	

	
	
}
