/*
 * Tests that run the LoginAuthentication extension with a domain and a login on login.sql data,
 * optionally adding directory entries from login.ldif. Each test checks the two printed lines: the
 * login used for LDAP and the system login that comes back.
 */
package com.valdador.client.login;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class LoginAuthenticationTest {

	@TempDir
	Path directory;

	@Test
	void theLdapLoginIsTheUsersNumberOrItsEntryAndTheSystemLoginComesBack() throws Exception {
		// jkowalski maps to its full directory entry, while anowak maps to the value anna.nowak.
		// Both get the domain-prefixed system login.
		assertTrue(Jobs.run("--sql", "examples/login.sql", "--ldif", "examples/login.ldif", "extension", LoginAuthentication.class.getName(), "acme",
				"jkowalski").contains("LDAP login: uid=jkowalski,ou=ludzie,dc=acme,dc=example\nsystem login: acme/jkowalski"));
		assertTrue(Jobs.run("--sql", "examples/login.sql", "--ldif", "examples/login.ldif", "extension", LoginAuthentication.class.getName(), "acme",
				"anowak").contains("LDAP login: anna.nowak\nsystem login: acme/anowak"));
	}

	@Test
	void aUserMissingFromTheDirectoryKeepsTheLogin() throws Exception {
		// The user exists in pm_users but not in the directory, so both logins stay plain pnowy.
		String user = Jobs.sql(directory, "INSERT INTO pm_users (user_name, full_name) VALUES ('acme/pnowy', 'Piotr Nowy')");
		assertTrue(Jobs.run("--sql", "examples/login.sql", "--sql", user, "--ldif", "examples/login.ldif", "extension", LoginAuthentication.class.getName(),
				"acme", "pnowy").contains("LDAP login: pnowy\nsystem login: pnowy"));
	}

	@Test
	void withoutItsLdapServerTheLoginIsLeftAsItIs() throws Exception {
		// Without --ldif, the login passes through unchanged.
		assertTrue(Jobs.run("--sql", "examples/login.sql", "extension", LoginAuthentication.class.getName(), "acme", "jkowalski")
				.contains("LDAP login: jkowalski\nsystem login: jkowalski"));
	}
}
