package com.valdador.client.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The platform registers each form action from its definition, with the script it names. */
class FormActionsTest {

	@Test
	void downloadDocTableButton() throws Exception {
		String printed = Jobs.run("action", DownloadDocTableButton.class.getName());

		assertTrue(printed.contains("id: download-doc-table-button-action"), printed);
		assertTrue(printed.contains("destination: dtButton"), printed);
		assertTrue(printed.contains("parameter linkToFile (string): Link to file"), printed);
		assertTrue(printed.contains("script: scripts/actions/download-doc-table-button.js"), printed);
	}

	@Test
	void estimatedAllowance() throws Exception {
		String printed = Jobs.run("action", EstimatedAllowance.class.getName());

		assertTrue(printed.contains("id: estimated-allowance-action"), printed);
		assertTrue(printed.contains("category: Business trips"), printed);
		assertTrue(printed.contains("parameter updatingColumns (variable[]): Columns to update"), printed);
		assertTrue(printed.contains("script: scripts/actions/estimated-allowance.js"), printed);
	}

	@Test
	void recalculateDelegationCosts() throws Exception {
		String printed = Jobs.run("action", RecalculateDelegationCosts.class.getName());

		assertTrue(printed.contains("id: recalculate-delegation-costs-action"), printed);
		assertTrue(printed.contains("destination: variableSet"), printed);
		assertTrue(printed.contains("parameter allowanceCalculationsTableId (string): Allowance calculations table"), printed);
		assertTrue(printed.contains("script: scripts/actions/recalculate-delegation-costs.js"), printed);
	}
}
