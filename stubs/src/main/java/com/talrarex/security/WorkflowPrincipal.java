/*
 * Stand-in for the platform's principal of a login: the user name and password, and for a domain
 * login the domain (its id and name).
 */
package com.talrarex.security;

public class WorkflowPrincipal {

	private final String domainId;
	private final String domainName;
	private final String password;
	private String username;

	public WorkflowPrincipal(String username, String password) {
		this(username, password, null, null);
	}

	public WorkflowPrincipal(String username, String password, String domainId, String domainName) {
		this.username = username;
		this.password = password;
		this.domainId = domainId;
		this.domainName = domainName;
	}

	public String getDomainId() {
		return domainId;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
