/*
 * Runs EInvoiceData as an extension on a PDF and checks the index list it prints. The recipient
 * mailbox given by --to adds indexes 1 to 3, a dotted day-month-year date in index 4 becomes
 * year-month-day with a two-digit year read as 20xx, and an empty index 5 stays empty.
 */
package com.valdador.client.eInvoices;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class EInvoiceDataTest {

	@Test
	void aPdfFromTheCompanysMailboxGetsItsCompanyCodeAndDates() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "extension", EInvoiceData.class.getName(), "faktura.pdf", "--to",
				"Faktury Serwis <faktury@serwis.example>", "4=15.01.2024", "5=2024-01-14");
		assertTrue(printed.contains("indexes: [1;18471, 2;E0000000, 3;Tak, 4;2024-01-15, 5;2024-01-14]"), printed);
		// Without --to no mailbox indexes are added; '=' becomes ';' and a value that is not a
		// date, or an argument without '=', passes through unchanged.
		assertTrue(Jobs.run("--sql", "examples/proc_ob_fak.sql", "extension", EInvoiceData.class.getName(), "faktura.pdf", "4=bez-srednika", "x")
				.contains("indexes: [4;bez-srednika, x]"));
	}

	@Test
	void aTwoDigitYearAndAnEmptyIndexKeepTheRest() throws Exception {
		String printed = Jobs.run("--sql", "examples/proc_ob_fak.sql", "extension", EInvoiceData.class.getName(), "faktura.pdf", "--to",
				"Faktury Serwis <faktury@serwis.example>", "4=15.01.24", "5=");
		assertTrue(printed.contains("indexes: [1;18471, 2;E0000000, 3;Tak, 4;2024-01-15, 5;]"), printed);
	}
}
