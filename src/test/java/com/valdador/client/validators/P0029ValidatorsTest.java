/*
 * Runs two validators through Jobs.p0029, which puts examples/p0029.sql and examples/movex.sql
 * before the given arguments, and checks the printed outcome for each process or activity.
 */
package com.valdador.client.validators;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The P0029 validators, in the example processes (examples/p0029.sql). */
class P0029ValidatorsTest {

	@Test
	void paymentIsReleasedOnlyWithABookkeeper() throws Exception {
		// Only the process differs between the two calls, so the example data of inv_flow/2 and
		// inv_flow/3 decides which one is refused.
		assertTrue(Jobs.p0029("--process", "inv_flow/2", "validator", CheckIfBookkeeperChoosen.class.getName())
				.contains("invalid: Payment cannot be released until invoice is sent to Booking."));
		assertTrue(Jobs.p0029("--process", "inv_flow/3", "validator", CheckIfBookkeeperChoosen.class.getName()).contains("valid"));
	}

	@Test
	void aPaymentNotHeldAtThePreviousStepCallsTheCallback() throws Exception {
		// An empty paymentHoldOn is expected to print the callback script path together with a
		// callback holding an empty nested list, while "yes" passes.
		String printed = Jobs.p0029("--process", "inv_flow/2", "--activity", "inv_flow/2/booking", "validator",
				CheckIfPaymentWasHolded.class.getName(), "paymentHoldOn=");
		assertTrue(printed.contains("script: scripts/validators-callbacks/check-if-payment-was-holded.js") && printed.contains("callback: [[]]"),
				printed);
		assertTrue(Jobs.p0029("--process", "inv_flow/2", "--activity", "inv_flow/2/booking", "validator",
				CheckIfPaymentWasHolded.class.getName(), "paymentHoldOn=yes").contains("valid"));
	}
}
