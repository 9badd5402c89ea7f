/*
 * Runs FindMatrixUsersList on the approvers column of approval_matrix and checks that
 * resultVariable ends up holding the users joined by semicolons.
 */
package com.valdador.client.tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class FindMatrixUsersListTest {

	@Test
	void writesTheKnownUsersOfTheColumnOnceEach() throws Exception {
		String printed = Jobs.run("--sql", "examples/cost-invoices.sql", "application", FindMatrixUsersList.class.getName(),
				"query=SELECT approvers FROM approval_matrix", "resultColumnId=approvers", "resultVariable=");

		assertTrue(printed.contains("resultVariable = jkowal;anowak\n"), printed);
	}
}
