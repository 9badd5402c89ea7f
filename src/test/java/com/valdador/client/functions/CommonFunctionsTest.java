/*
 * Runs slice with Darjeeling and 4 on CommonFunctions as a functions job, then checks the printed
 * script path, result and two function signatures.
 */
package com.valdador.client.functions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class CommonFunctionsTest {

	@Test
	void holdsAllTheFunctionsOfTheScript() throws Exception {
		String printed = Jobs.run("functions", CommonFunctions.class.getName(), "slice", "Darjeeling", "4");

		assertTrue(printed.contains("script: /functions/common-functions.js"), printed);
		// The expected ling is the last four characters of Darjeeling.
		assertTrue(printed.contains("  = ling"), printed);
		assertTrue(printed.contains("function spaceString[]: String") && printed.contains("function TODO_ikea[]: String"), printed);
	}
}
