/*
 * Stand-in for the platform's deactivation of a user: who takes over the user's work, and the
 * processes whose activities are handed to others.
 */
package com.valdador.pwfl.administration.user;

import java.util.ArrayList;
import java.util.List;

public class Deactivation {

	private final String userName;
	private List<User> users = new ArrayList<>();
	private User substitutionUser;
	private User viewUser;
	private User reportUser;
	private User notificationUser;
	private List<DeactivationProcess> processes = new ArrayList<>();

	private Deactivation(String userName) {
		this.userName = userName;
	}

	public static Deactivation create(String userName) {
		return new Deactivation(userName);
	}

	public static Deactivation create(String userName, List<DeactivationProcess> processes) {
		Deactivation deactivation = new Deactivation(userName);
		deactivation.processes = processes;
		return deactivation;
	}

	public String getUserName() {
		return userName;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public void setSubstitutionUser(User substitutionUser) {
		this.substitutionUser = substitutionUser;
	}

	public void setViewUser(User viewUser) {
		this.viewUser = viewUser;
	}

	public void setReportUser(User reportUser) {
		this.reportUser = reportUser;
	}

	public void setNotificationUser(User notificationUser) {
		this.notificationUser = notificationUser;
	}
}
