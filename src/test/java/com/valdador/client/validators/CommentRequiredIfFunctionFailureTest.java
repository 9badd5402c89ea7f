/*
 * Runs CommentRequiredIfFunctionFailure through Jobs.run with a function variable and a title. It
 * checks that only a false result calls the comment callback with the title, and that a result
 * that is not boolean is refused.
 */
package com.valdador.client.validators;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class CommentRequiredIfFunctionFailureTest {

	private static String validate(String function) throws Exception {
		// The function variable holds either a boolean literal or a Class#method reference to
		// call.
		return Jobs.run("validator", CommentRequiredIfFunctionFailure.class.getName(), "function=" + function, "title=Why not?");
	}

	@Test
	void aFailedFunctionCallsTheCallbackWithTheTitle() throws Exception {
		String printed = validate("false");

		assertTrue(printed.contains("script: scripts/validators-callbacks/comment-required-if-function-failure.js"), printed);
		assertTrue(printed.contains("callback: [[Why not?]]"), printed);
		// A true result needs no comment, so the form is reported valid.
		assertTrue(validate("true").contains("valid"));
	}

	@Test
	void aFunctionThatIsNotBooleanIsRefused() throws Exception {
		// The referenced method's result is not boolean, which gives a usage error instead of a
		// callback.
		String printed = validate("com.valdador.client.functions.CommonFuctions#TODO_ikea");

		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Wrong type of returned function value."), printed);
	}
}
