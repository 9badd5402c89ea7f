/*
 * Runs the contractors integration as a scheduled task through Jobs.run against the agreements
 * script. Each call gives the get_contractors source query and its own column mapping. Jobs.run
 * then prints the contractors table ordered by contractor_id. The first test checks the resulting
 * rows. The second checks that each kind of malformed mapping ends the task with its own error
 * text.
 */
package com.valdador.client.integration.plannedtasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The contractors' integration from the README's example query get_contractors. */
class ContractorsIntegrationTest {

	private static String integrate(String mapping) throws Exception {
		return Jobs.run("--sql", "examples/agreements.sql", "--query",
				"SELECT contractor_id, name, nip, is_general_partner FROM pm_umstd_cust_contractors ORDER BY contractor_id",
				"scheduledtask", ContractorsIntegration.class.getName(), "source-query-name-id=get_contractors",
				"column-mapping-id=" + mapping);
	}

	@Test
	void contractorsOfTheQueryAreAddedOrUpdated() throws Exception {
		// Each bracket pairs a source query column on the left with a contractors table column on
		// the right, and nip is not among them.
		String printed = integrate("[code:contractor_id][company:name][general_partner:is_general_partner]");

		assertTrue(printed.contains("done, progress 1.0"), printed);
		// The three rows are matched as one block with the two-space indent of the printed
		// listing, so their order by contractor_id matters.
		assertTrue(printed.contains("{contractor_id=K002, name=Beta Spółka Akcyjna, nip=6760000002, is_general_partner=false}\n"
				+ "  {contractor_id=K003, name=Gamma sp. z o.o., nip=5830000003, is_general_partner=false}\n"
				+ "  {contractor_id=K004, name=Delta sp. j., nip=null, is_general_partner=true}\n"), printed);
	}

	@Test
	void aMappingWithoutTheContractorIdOrWithAnUnknownColumnIsRefused() throws Exception {
		// contractor_id must be among the mapped contractors columns, or the task ends with this
		// error.
		assertTrue(integrate("[company:name]").contains("error: java.lang.IllegalArgumentException: The column mapping has no column contractor_id."));
		// Right-hand names are checked against the contractors table.
		assertTrue(integrate("[code:contractor_id][company:title]").contains(
				"error: java.lang.IllegalArgumentException: The contractors table has no column title."));
		// Code differs from the accepted code only in case, so the source column lookup is
		// case-sensitive.
		assertTrue(integrate("[Code:contractor_id]").contains(
				"error: java.lang.IllegalArgumentException: The source query has no column Code."));
		// A bracket without a colon ends as a plain Exception rather than an
		// IllegalArgumentException.
		assertTrue(integrate("[code][company:name]").contains(
				"error: java.lang.Exception: The column mapping is not written as [source_column:contractors_column]..."));
	}
}
