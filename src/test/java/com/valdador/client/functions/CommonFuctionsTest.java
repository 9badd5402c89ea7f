/*
 * Checks what a functions job on CommonFuctions prints: its script path, a function's signature
 * and a result.
 */
package com.valdador.client.functions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class CommonFuctionsTest {

	@Test
	void registersItsFunctionsWithTheirScript() throws Exception {
		String printed = Jobs.run("functions", CommonFuctions.class.getName(), "TODO_int_ikea");

		// Each assertion's message is the whole printout, which is shown when the assertion fails.
		assertTrue(printed.contains("script: /functions/common-functions.js"), printed);
		assertTrue(printed.contains("function TODO_ikea[]: String"), printed);
		assertTrue(printed.contains("  = 0"), printed);
	}
}
