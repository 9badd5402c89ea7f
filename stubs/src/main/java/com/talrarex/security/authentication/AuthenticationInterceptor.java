/*
 * Stand-in for the platform's hook into its login: called before the LDAP login and before the
 * login to the system, with the kind of login.
 */
package com.talrarex.security.authentication;

import com.talrarex.security.WorkflowPrincipal;

public abstract class AuthenticationInterceptor {

	public enum LoginType {
		PLUSWORKFLOW, SSO
	}

	public abstract void beforeLdapLogin(WorkflowPrincipal principal);

	public abstract void beforeSystemLogin(WorkflowPrincipal principal, LoginType loginType);
}
