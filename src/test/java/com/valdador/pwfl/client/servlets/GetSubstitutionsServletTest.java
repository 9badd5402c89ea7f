/*
 * Sends GET requests about substitutions on examples/faktury.sql and compares the whole printed
 * response, status included.
 */
package com.valdador.pwfl.client.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class GetSubstitutionsServletTest {

	private static String get(String... request) throws Exception {
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/faktury.sql", "controller", "GET" }, request));
	}

	@Test
	void theUsersWhomTheUserStandsInForNow() throws Exception {
		// Each name is printed followed by ";", and a user who stands in for nobody gets an empty
		// body after the status.
		assertEquals("200 jkowal;ewis;\n", get("/substitutions/getsubstitutions", "userName=anowak"));
		assertEquals("200 \n", get("/substitutions/getsubstitutions", "userName=jkowal"));
	}

	@Test
	void whetherTheUserStandsInForAnotherNow() throws Exception {
		assertEquals("200 true\n", get("/substitutions/isusersubstitution", "userName=anowak", "subName=jkowal"));
		assertEquals("200 false\n", get("/substitutions/isusersubstitution", "userName=anowak", "subName=pziel"));
		// The relation is one-way: anowak stands in for jkowal, but not the reverse.
		assertEquals("200 false\n", get("/substitutions/isusersubstitution", "userName=jkowal", "subName=anowak"));
	}
}
