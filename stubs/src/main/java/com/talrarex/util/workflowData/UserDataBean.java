/*
 * Stand-in for the platform's user as lists show it: login, first and last name.
 */
package com.talrarex.util.workflowData;

public class UserDataBean {

	private String sUserName;
	private String sUserFirstName;
	private String sUserLastName;

	public String getSUserName() {
		return sUserName;
	}

	public void setSUserName(String userName) {
		sUserName = userName;
	}

	public String getSUserFirstName() {
		return sUserFirstName;
	}

	public void setSUserFirstName(String firstName) {
		sUserFirstName = firstName;
	}

	public String getSUserLastName() {
		return sUserLastName;
	}

	public void setSUserLastName(String lastName) {
		sUserLastName = lastName;
	}
}
