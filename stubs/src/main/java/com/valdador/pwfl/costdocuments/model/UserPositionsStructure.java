/*
 * Stand-in for the platform's holder of a user's number and the positions made for the user.
 */
package com.valdador.pwfl.costdocuments.model;

import java.util.Set;

public class UserPositionsStructure {

	private String userName;
	private String userNumber;
	private Set<String> positions;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public Set<String> getPositions() {
		return positions;
	}

	public void setPositions(Set<String> positions) {
		this.positions = positions;
	}
}
