package com.valdador.client.login;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class LoginAuthenticationTest {

	@Test
	void theLdapLoginIsTheUsersNumberOrItsEntryAndTheSystemLoginComesBack() throws Exception {
		assertTrue(Jobs.run("--sql", "examples/login.sql", "--ldif", "examples/login.ldif", "extension", LoginAuthentication.class.getName(), "acme",
				"jkowalski").contains("LDAP login: uid=jkowalski,ou=ludzie,dc=acme,dc=example\nsystem login: acme/jkowalski"));
		assertTrue(Jobs.run("--sql", "examples/login.sql", "--ldif", "examples/login.ldif", "extension", LoginAuthentication.class.getName(), "acme",
				"anowak").contains("LDAP login: anna.nowak\nsystem login: acme/anowak"));
	}

	@Test
	void withoutItsLdapServerTheLoginIsLeftAsItIs() throws Exception {
		assertTrue(Jobs.run("--sql", "examples/login.sql", "extension", LoginAuthentication.class.getName(), "acme", "jkowalski")
				.contains("LDAP login: jkowalski\nsystem login: jkowalski"));
	}
}
