/*
 * Stand-in for the platform's login to the workflow engine: an active user of pm_users whose
 * password is the one kept for them (pm_user_passwords, SHA-256 in hex); a login the container
 * already made (SSO) needs no password. On success the session holds the user's name (username).
 */
package com.talrarex.security.authentication;

import com.talrarex.security.WorkflowPrincipal;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.codec.digest.DigestUtils;

import stubs.StandInDatabase;

public class SharkAuthenticator implements Authenticator {

	private final WorkflowPrincipal principal;
	private final HttpSession session;
	private final AuthenticationInterceptor.LoginType loginType;

	public SharkAuthenticator(WorkflowPrincipal principal, HttpSession session, AuthenticationInterceptor.LoginType loginType) {
		this.principal = principal;
		this.session = session;
		this.loginType = loginType;
	}

	@Override
	public boolean authenticate() {
		List<String> hashes = StandInDatabase.jdbc().queryForList("SELECT p.password_sha256 FROM pm_users u LEFT JOIN pm_user_passwords p"
				+ " ON p.user_name = u.user_name WHERE u.user_name = ? AND u.active", String.class, principal.getUsername());
		boolean known = !hashes.isEmpty() && (loginType == AuthenticationInterceptor.LoginType.SSO
				|| principal.getPassword() != null && DigestUtils.sha256Hex(principal.getPassword()).equalsIgnoreCase(hashes.get(0)));
		if (known) {
			session.setAttribute("username", principal.getUsername());
		}
		return known;
	}
}
