/*
 * Runs four P0029 data choosers through Jobs.p0029 on the P0029 example data and asserts on the
 * printed rows. The allegation and certificate choosers take values already chosen, leave those
 * out, and print each remaining option appended after them. The connected invoice chooser is
 * narrowed to one supplier. The final approver tests add a role to a user through a SQL file in
 * the temporary directory to check paging over three rows.
 */
package com.valdador.client.datachoosers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The P0029 data choosers, on the example data (examples/p0029.sql). */
class P0029DataChoosersTest {

	@TempDir
	Path dir;

	@Test
	void allegationsAlreadyChosenAreLeftOutAndTheOthersAppended() throws Exception {
		String printed = Jobs.p0029("datachooser", P0029DataChooserAllegation.class.getName(), "allegations=Wrong price",
				"additionals=supplier", "supplier=S100");
		// Wrong price is already chosen, so only the other two allegations are offered, each
		// appended after it with a comma.
		assertTrue(printed.contains("total: 2\n  {allegations=Wrong price, Damaged goods, choose_allegation=Damaged goods}\n"
				+ "  {allegations=Wrong price, Late delivery, choose_allegation=Late delivery}"), printed);
	}

	@Test
	void certificatesMatchTheTypedTextWithTheirValidity() throws Exception {
		String printed = Jobs.p0029("datachooser", P0029DataChooserCertificate.class.getName(), "--search", "fsc", "certificates=FSC-100",
				"additionals=");
		// FSC-100 is already chosen; FSC-200 matches 'fsc' and comes with its validity date.
		assertTrue(printed.contains("total: 1\n  {certificates=FSC-100, FSC-200, choose_certificate=FSC-200, validity_date=2026-06-30}"), printed);
	}

	@Test
	void connectedInvoicesAreTheSuppliersByNumberOrVoucher() throws Exception {
		String printed = Jobs.p0029("datachooser", P0029DataChooserConnectedInvoice.class.getName(), "--search", "v101", "supplier_no=S200");
		// The search 'v101' finds voucher V101 regardless of case, and only supplier S200's
		// invoices appear, so V100 does not.
		assertTrue(printed.contains("total: 1\n  {barcode=V101, connected_invoice=FV/101, file_id=6}") && !printed.contains("V100"), printed);
		printed = Jobs.p0029("datachooser", P0029DataChooserConnectedInvoice.class.getName(), "supplier_no=S100");
		// An invoice of S100 without a voucher prints barcode null.
		assertTrue(printed.contains("  {barcode=null, connected_invoice=FV/1/2024, file_id=1}") && !printed.contains("FV/100"), printed);
	}

	@Test
	void finalApproversAreTheRolesUsersAndTheContentApproversSuperiors() throws Exception {
		String printed = Jobs.p0029("datachooser", P0029DataChooserFinalApprover.class.getName(), "content_approver_login=example/jkowalski");
		assertTrue(printed.contains("total: 2\n  {email=anna@example.com, firstName=Anna, fullName=Anna Nowak, lastName=Nowak, "
				+ "reverseName=Nowak Anna, userName=example/anowak}\n  {email=piotr@example.com, firstName=Piotr, "
				+ "fullName=Piotr Zielinski, lastName=Zielinski, reverseName=Zielinski Piotr, userName=example/pzielinski}"), printed);
		// A search narrows the two approvers to the one whose name matches.
		assertTrue(!Jobs.p0029("datachooser", P0029DataChooserFinalApprover.class.getName(), "--search", "nowak",
				"content_approver_login=example/jkowalski").contains("Zielinski"));

		// Giving the content approver the role makes him a third approver; start 1 with limit 1
		// then prints the second row, so the total reads 3.
		String second = Jobs.p0029("--sql", Jobs.sql(dir, "INSERT INTO pm_user_roles (user_name, role_id) VALUES ('example/jkowalski', 1)"),
				"datachooser", P0029DataChooserFinalApprover.class.getName(), "--start", "1", "--limit", "1", "content_approver_login=example/jkowalski");
		assertTrue(second.contains("total: 3\n  {email=anna@example.com") && !second.contains("Zielinski"), second);
		String first = Jobs.p0029("--sql", Jobs.sql(dir, "INSERT INTO pm_user_roles (user_name, role_id) VALUES ('example/jkowalski', 1)"),
				"datachooser", P0029DataChooserFinalApprover.class.getName(), "--limit", "1", "content_approver_login=example/jkowalski");
		// Without a start the page begins at the first row, the content approver himself.
		assertTrue(first.contains("total: 3\n  {email=jan@example.com"), first);
	}
}
