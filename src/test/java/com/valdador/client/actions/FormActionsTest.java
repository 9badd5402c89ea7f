/*
 * Runs the "action" job for a set of form action classes and checks the definition each prints:
 * its id, category, destination, parameters and script paths. A parameter prints as its name, then
 * its type in brackets with any optional or default flag, then its label after a colon. The checks
 * are contains() on fragments, so other lines and their order are not fixed.
 */
package com.valdador.client.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The platform registers each form action from its definition, with the script it names. */
class FormActionsTest {

	@Test
	void downloadDocTableButton() throws Exception {
		// No data file is loaded for action definitions; only the class name is passed.
		String printed = Jobs.run("action", DownloadDocTableButton.class.getName());

		assertTrue(printed.contains("id: download-doc-table-button-action"), printed);
		assertTrue(printed.contains("destination: dtButton"), printed);
		// The type prints in brackets after the parameter name, and the label follows the colon.
		assertTrue(printed.contains("parameter linkToFile (string): Link to file"), printed);
		assertTrue(printed.contains("script: scripts/actions/download-doc-table-button.js"), printed);
	}

	@Test
	void estimatedAllowance() throws Exception {
		String printed = Jobs.run("action", EstimatedAllowance.class.getName());

		assertTrue(printed.contains("id: estimated-allowance-action"), printed);
		assertTrue(printed.contains("category: Business trips"), printed);
		// Array types print with their brackets, as variable[].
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

	@Test
	void attachDocumentsFromDisk() throws Exception {
		String printed = Jobs.run("action", AttachDocumentsFromDisk.class.getName());

		// Several destinations print on one line, joined by a comma.
		assertTrue(printed.contains("destination: button, form"), printed);
		// A parameter with a default shows it inside the brackets, after the type.
		assertTrue(printed.contains("parameter checkRights (boolean, default true): Check rights"), printed);
		// Script paths differ in prefix between actions. This one starts at actions/ rather than
		// scripts/actions/.
		assertTrue(printed.contains("script: actions/attach-documents.js"), printed);
	}

	@Test
	void getClientName() throws Exception {
		String printed = Jobs.run("action", GetClientName.class.getName());

		assertTrue(printed.contains("category: Client"), printed);
		assertTrue(printed.contains("script: actions/client-name.js"), printed);
	}

	@Test
	void jsValidation() throws Exception {
		String printed = Jobs.run("action", JSValidation.class.getName());

		assertTrue(printed.contains("destination: variable variable"), printed);
		assertTrue(printed.contains("script: actions/js-validation.js"), printed);
	}

	@Test
	void printBarcodeAndAccept() throws Exception {
		String printed = Jobs.run("action", PrintBarcodeAndAccept.class.getName());

		// An optional parameter is flagged inside the brackets.
		assertTrue(printed.contains("parameter printer (string, optional): Printer"), printed);
		assertTrue(printed.contains("script: actions/print-barcode-and-accept.js"), printed);
	}

	@Test
	void fillInSummaryTable() throws Exception {
		String printed = Jobs.run("action", FillInSummaryTable.class.getName());

		assertTrue(printed.contains("category: Invoices"), printed);
		// This action registers two scripts, one under scripts/actions and one under
		// scripts/dynamic-pwe, each on its own script line.
		assertTrue(printed.contains("script: scripts/actions/fill-in-summary-table.js"), printed);
		assertTrue(printed.contains("script: scripts/dynamic-pwe/fill-in-summary-table-form.js"), printed);
	}

	@Test
	void headerParameters() throws Exception {
		String printed = Jobs.run("action", HeaderParameters.class.getName());

		assertTrue(printed.contains("id: agreements-table-get-header-parameters-action"), printed);
		assertTrue(printed.contains("category: Agreements"), printed);
		// Parameter names may contain dashes, as in doc-var-column, and print as written.
		assertTrue(printed.contains("parameter doc-var-column (variable): Document variable column"), printed);
		assertTrue(printed.contains("script: scripts/actions/table-get-header-parameters.js"), printed);
	}

	@Test
	void tableParameters() throws Exception {
		String printed = Jobs.run("action", TableParameters.class.getName());

		assertTrue(printed.contains("id: agreements-table-get-table-parameters-action"), printed);
		assertTrue(printed.contains("parameter agreement-id (string): Agreement"), printed);
		assertTrue(printed.contains("script: scripts/actions/table-get-table-parameters.js"), printed);
	}

	@Test
	void contractorTableHideColumns() throws Exception {
		String printed = Jobs.run("action", ContractorTableHideColumns.class.getName());

		// The id starts with hide- followed by the table's name.
		assertTrue(printed.contains("id: hide-contractor-table-columns-action"), printed);
		assertTrue(printed.contains("parameter legal-form-id (string): Legal form"), printed);
		assertTrue(printed.contains("script: scripts/actions/table-contractor-hide-columns.js"), printed);
	}

	@Test
	void generalPartnerTableHideColumns() throws Exception {
		String printed = Jobs.run("action", GeneralPartnerTableHideColumns.class.getName());

		assertTrue(printed.contains("id: hide-generalpartner-table-columns-action"), printed);
		assertTrue(printed.contains("destination: variableSet"), printed);
		assertTrue(printed.contains("script: scripts/actions/table-generalpartner-hide-columns.js"), printed);
	}
}
