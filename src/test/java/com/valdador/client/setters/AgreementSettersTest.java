/*
 * Runs the contractor-table setter and the document-deleting setter on examples/agreements.sql,
 * then checks the contractor rows or the files that a query prints afterwards.
 */
package com.valdador.client.setters;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The agreements' variable setters on the README's example data. */
class AgreementSettersTest {

	/**
	 * changed is true only where modify_timestamp was set, so the printed rows show which
	 * contractors the setter wrote to.
	 */
	private static final String CONTRACTORS = "SELECT contractor_id, name, is_general_partner, modify_timestamp IS NOT NULL AS changed "
			+ "FROM pm_umstd_cust_contractors ORDER BY contractor_id";

	private static String update(String save, String destinations) throws Exception {
		// The id list and the names and partners lists line up row by row, and each source list
		// goes to the destination column in the same position.
		return Jobs.run("--sql", "examples/agreements.sql", "--query", CONTRACTORS, "setter", UpdateContractorTable.class.getName(),
				"saveContractors=" + save, "columnWithIds:string[]=K002;K404", "sourceColumns=names;partners",
				"destinationColumns=" + destinations, "names:string[]=Beta S.A.;Nobody", "partners:string[]=TRUE;true");
	}

	@Test
	void theTablesChangesGoToTheContractorsOfItsIds() throws Exception {
		String printed = update("true", "name;is_general_partner");

		// Only K002 changes: it takes the first entry of each list, with the text TRUE read as
		// true, while K001 and K003 keep their values.
		assertTrue(printed.contains("{contractor_id=K001, name=Alfa sp. k., is_general_partner=false, changed=false}\n"
				+ "  {contractor_id=K002, name=Beta S.A., is_general_partner=true, changed=true}\n"
				+ "  {contractor_id=K003, name=Gamma sp. z o.o., is_general_partner=false, changed=false}\n"), printed);
	}

	@Test
	void withoutSavingTheColumnsAreOnlyChecked() throws Exception {
		// With saveContractors=false the setter still finishes with done, but K002 keeps its old
		// name and flag, and changed stays false.
		String printed = update("false", "name;is_general_partner");
		assertTrue(printed.contains("done\n") && printed.contains("{contractor_id=K002, name=Beta SA, is_general_partner=false, changed=false}"), printed);

		// A destination column the table lacks is refused with an AcceptanceException naming the
		// column, and the row stays unchanged even though saving was asked for.
		printed = update("true", "name;partner");
		assertTrue(printed.contains("error: com.valdador.pwfl.workflow.form.exception.AcceptanceException: "
				+ "Update contractors: the contractor table has no column partner."), printed);
		assertTrue(printed.contains("{contractor_id=K002, name=Beta SA, is_general_partner=false, changed=false}"), printed);
	}

	@Test
	void documentsOfTheClassAreDeletedFromTheProcess() throws Exception {
		String printed = Jobs.run("--sql", "examples/agreements.sql", "--process", "umowy/1", "--query",
				"SELECT id, file_name FROM pm_files ORDER BY id", "setter", DeleteDocumentsFromClass.class.getName(), "documentClass=Umowy");

		// The listing after the colon starts with files 2 and 3, so file 1 of class Umowy is gone
		// from process umowy/1.
		assertTrue(printed.contains("done\n") && printed.contains(":\n  {id=2, file_name=aneks-1.pdf}\n  {id=3, file_name=umowa-A2.pdf}\n"), printed);
	}
}
