/*
 * Stand-in for the platform's principal of a login: the domain and the user name.
 */
package com.talrarex.security;

public class WorkflowPrincipal {

	private final String domainName;
	private String username;

	public WorkflowPrincipal(String domainName, String username) {
		this.domainName = domainName;
		this.username = username;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
