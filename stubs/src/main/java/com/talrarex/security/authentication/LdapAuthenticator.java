/*
 * Stand-in for the platform's login against a domain's LDAP server (pm_domains): with the domain's
 * search account it finds the user's entry under the domain's base (uid, sAMAccountName or cn the
 * login), then binds as that entry with the password given (JNDI); the user must be one the platform
 * knows as domain/login. On success the session holds that name (username).
 */
package com.talrarex.security.authentication;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DomainTable;
import com.talrarex.security.WorkflowPrincipal;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.servlet.http.HttpSession;

import stubs.StandInDatabase;

public class LdapAuthenticator implements Authenticator {

	private final WorkflowPrincipal principal;
	private final HttpSession session;

	public LdapAuthenticator(WorkflowPrincipal principal, HttpSession session) {
		this.principal = principal;
		this.session = session;
	}

	private static InitialDirContext bind(DomainTable domain, String dn, String password) throws NamingException {
		Hashtable<String, String> environment = new Hashtable<>();
		environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		environment.put(Context.PROVIDER_URL, "ldap://" + domain.getDomainServerAdres() + ":" + domain.getDomainServerPort());
		environment.put(Context.SECURITY_AUTHENTICATION, "simple");
		environment.put(Context.SECURITY_PRINCIPAL, dn);
		environment.put(Context.SECURITY_CREDENTIALS, password);
		return new InitialDirContext(environment);
	}

	@Override
	public boolean authenticate() {
		String userName = principal.getDomainName() + "/" + principal.getUsername();
		if (principal.getPassword() == null || principal.getPassword().isEmpty() || StandInDatabase.jdbc().queryForObject(
				"SELECT COUNT(*) FROM pm_users WHERE user_name = ? AND active", Integer.class, userName) == 0) {
			return false;
		}
		DomainTable domain = new DBManagement().getDomain(principal.getDomainId());
		try {
			InitialDirContext search = bind(domain, domain.getDomainUser(), domain.getDecryptedPassword());
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			NamingEnumeration<SearchResult> found = search.search(domain.getDomainBaseSearch(), "(|(uid={0})(sAMAccountName={0})(cn={0}))",
					new Object[] { principal.getUsername() }, controls);
			if (!found.hasMore()) {
				return false;
			}
			String dn = found.next().getNameInNamespace();
			search.close();
			bind(domain, dn, principal.getPassword()).close();
		} catch (NamingException e) {
			return false;
		}
		session.setAttribute("username", userName);
		return true;
	}
}
