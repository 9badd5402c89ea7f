/*
 * Checks the two P0029 form action definitions printed by the "action" job: the destination, one
 * typed parameter and the script of each. Each test folds its three checks into one condition, so
 * a failure prints the whole definition without saying which part is missing.
 */
package com.valdador.client.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The P0029 form actions: their definitions and scripts as the platform registers them. */
class P0029ActionsTest {

	@Test
	void theBookingButtonActionIsBoundToTheForm() throws Exception {
		String printed = Jobs.run("action", CheckPermissionToBookButton.class.getName());
		assertTrue(printed.contains("destination: form") && printed.contains("parameter roleId (string)")
				&& printed.contains("script: scripts/actions/check-permission-to-book-button.js"), printed);
	}

	@Test
	void theSplitActionIsBoundToAVariableSet() throws Exception {
		String printed = Jobs.run("action", UpdateProcentageOrAmountColumn.class.getName());
		assertTrue(printed.contains("destination: variableSet") && printed.contains("parameter invoiceAmount (float)")
				&& printed.contains("script: scripts/actions/update-procentage-or-amount.js"), printed);
	}
}
