/*
 * Runs MatrixUsersList on examples/cost-invoices.sql with a query and the result column to read
 * users from, checking the users offered, a search on a later page, and refusal of a column the
 * query does not select.
 */
package com.valdador.client.datachoosers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class MatrixUsersListTest {

	@Test
	void offersTheColumnsUsersAndTheirSubstitutesOnce() throws Exception {
		String printed = Jobs.run("--sql", "examples/cost-invoices.sql", "datachooser", MatrixUsersList.class.getName(),
				"query=SELECT approvers FROM approval_matrix", "resultColumnId=approvers");

		// Three users from the approvers column, substitutes included, each printed once in this
		// order.
		assertTrue(printed.endsWith("total: 3\n  {fullName=Jan Kowalski, userName=jkowal}\n  {fullName=Piotr Zielinski, userName=pziel}\n"
				+ "  {fullName=Anna Nowak, userName=anowak}\n"), printed);
	}

	@Test
	void aSearchTypedOnALaterPageGivesAnEmptyPage() throws Exception {
		String printed = Jobs.run("--sql", "examples/cost-invoices.sql", "datachooser", MatrixUsersList.class.getName(), "--search", "Anna",
				"--start", "2", "--limit", "2", "query=SELECT approvers FROM approval_matrix", "resultColumnId=approvers");

		// The search leaves one match, so start 2 lies past it: no row, total 1.
		assertTrue(printed.endsWith("total: 1\n"), printed);
	}

	@Test
	void aResultColumnOtherThanTheSelectedOneIsRefused() throws Exception {
		String printed = Jobs.run("--sql", "examples/cost-invoices.sql", "datachooser", MatrixUsersList.class.getName(),
				"query=SELECT approvers FROM approval_matrix", "resultColumnId=mpk");

		// The query selects only approvers, so asking for mpk throws IllegalArgumentException.
		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Błędnie określono nazwę zwracanej kolumny"), printed);
	}
}
