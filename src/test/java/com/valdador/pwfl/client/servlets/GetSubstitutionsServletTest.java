package com.valdador.pwfl.client.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class GetSubstitutionsServletTest {

	private static String get(String... request) throws Exception {
		String[] args = new String[request.length + 4];
		System.arraycopy(new String[] { "--sql", "examples/faktury.sql", "controller", "GET" }, 0, args, 0, 4);
		System.arraycopy(request, 0, args, 4, request.length);
		return Jobs.run(args);
	}

	@Test
	void theUsersWhomTheUserStandsInForNow() throws Exception {
		assertEquals("200 jkowal;ewis;\n", get("/substitutions/getsubstitutions", "userName=anowak"));
		assertEquals("200 \n", get("/substitutions/getsubstitutions", "userName=jkowal"));
	}

	@Test
	void whetherTheUserStandsInForAnotherNow() throws Exception {
		assertEquals("200 true\n", get("/substitutions/isusersubstitution", "userName=anowak", "subName=jkowal"));
		assertEquals("200 false\n", get("/substitutions/isusersubstitution", "userName=anowak", "subName=pziel"));
		assertEquals("200 false\n", get("/substitutions/isusersubstitution", "userName=jkowal", "subName=anowak"));
	}
}
