package com.talrarex.util;

/**
 * Plain holder for one user of the lists of users: login, first and last name, and a value the
 * page hands on (the group the list is for).
 */
public class UserInfo {

	private String m_sUserName;
	private String m_sUserFirstName;
	private String m_sUserLastName;
	private String m_sSpecialValue;

	public String getM_sUserName() {
		return m_sUserName;
	}

	public void setM_sUserName(String userName) {
		m_sUserName = userName;
	}

	public String getM_sUserFirstName() {
		return m_sUserFirstName;
	}

	public void setM_sUserFirstName(String userFirstName) {
		m_sUserFirstName = userFirstName;
	}

	public String getM_sUserLastName() {
		return m_sUserLastName;
	}

	public void setM_sUserLastName(String userLastName) {
		m_sUserLastName = userLastName;
	}

	public String getM_sSpecialValue() {
		return m_sSpecialValue;
	}

	public void setM_sSpecialValue(String specialValue) {
		m_sSpecialValue = specialValue;
	}
}
