/*
 * Runs GeneratePreliminaryPrnFile for a two-line invoice and reads back the fixed-width PRN file
 * it writes into a temporary directory. The helper sets the PRN and working-directory parameters
 * and the PRE sequence. The tests can then check which file is written or appended to, which
 * accounts are debited or credited, and the copy placed in the working directory. The entries
 * helper reduces each line to its record type, account and side for comparison.
 */
package com.valdador.client.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class GeneratePreliminaryPrnFileTest {

	@TempDir
	Path dir;

	/**
	 * Appended to the temporary directory to form WorkingDirectory; one test drops the trailing
	 * slash. JUnit creates a new instance for each test, so that change does not reach the other
	 * tests.
	 */
	private String workingDirectory = "/work/";

	/** Runs the application for an invoice with two lines (net 100 and 50, tax codes 23 and 5). */
	private List<String> run(String file, String... variables) throws Exception {
		// The work directory must exist for the tests that list its contents afterwards.
		Files.createDirectories(dir.resolve("work"));
		// The sequence stands at 2. A new file is therefore named PRE3.prn, while an existing
		// PRE2.prn is appended to instead.
		String data = Jobs.sql(dir, Jobs.parameter("PRNDirectory", dir), Jobs.parameter("WorkingDirectory", dir + workingDirectory),
				"INSERT INTO pm_sequences (name, current_value, increment) VALUES ('PRE_seq_prelim_prn', 2, 1)");
		// Amounts are ';'-separated, one per line: net 100 + 50 = 150 and tax 23 + 11.5 = 34.5,
		// which add up to the gross 184.5. Later tests pass a name again to change its value.
		List<String> args = new ArrayList<>(Arrays.asList("--sql", data, "application", GeneratePreliminaryPrnFile.class.getName(),
				"prnFilePrefix=PRE", "invoiceDate=2024-01-15", "paymentDate=2024-02-15", "postingDate=2024-01-20",
				"incomingDate=2024-01-16", "deliveryDate=2024-01-10", "netAmount=100;50", "grossAmount=184.5",
				"taxAmount=23;11.5", "taxCode=23;5", "currency=PLN", "exchangeRate=1", "invoiceNo=FV/2", "supplierId=S100",
				"paymentMethod=TRF", "responsible=JK", "bankAccount=123", "bankAccountId=B1", "supplierDomesticCountry=TAK",
				"supplierAccount=201", "netValueAccount=300", "taxAccounts=221;222", "countedTaxAccount=223",
				"dueTaxAccount=224", "reversCharge=NIE", "invoiceType=Invoice", "facility=F1"));
		args.addAll(Arrays.asList(variables));
		String printed = Jobs.run(args.toArray(new String[0]));
		assertTrue(printed.contains("done"), printed);
		return Files.readAllLines(dir.resolve(file));
	}

	/** Record type, account and side (C/D) of each line. */
	private static String entries(List<String> lines) {
		// Characters 0 to 1 hold the record type, 151 to 158 the account, and 212 the side. A line
		// shorter than 213 characters throws and fails the test.
		return lines.stream().map(l -> l.substring(0, 2) + " " + l.substring(151, 159).trim() + " " + l.charAt(212))
				.collect(Collectors.joining(", "));
	}

	@Test
	void writesTheInvoiceIntoTheNextFileAndCopiesIt() throws Exception {
		List<String> lines = run("PRE3.prn");

		// One credit goes to the supplier for the gross. Each net line is debited on the net value
		// account, and each tax line on its own tax account, 221 and 222.
		assertEquals("I1 201 C, I2 300 D, I2 300 D, I3 221 D, I3 222 D", entries(lines));
		assertTrue(lines.get(0).startsWith("I100000000100000001S100"), lines.get(0));
		// Exactly one copy is expected, named after the PRN file with a suffix after an
		// underscore.
		File[] copies = dir.resolve("work").toFile().listFiles();
		assertEquals(1, copies.length);
		assertTrue(copies[0].getName().startsWith("PRE3_"), copies[0].getName());
	}

	@Test
	void appendsTheNextGroupToTheCurrentFile() throws Exception {
		Files.writeString(dir.resolve("PRE2.prn"), "earlier group\n");

		List<String> lines = run("PRE2.prn");

		assertEquals("earlier group", lines.get(0));
		// The group counter after the nine-digit field is 2 here, against 1 in a new file.
		assertTrue(lines.get(1).startsWith("I100000000100000002"), lines.get(1));
	}

	@Test
	void taxIsCreditedForForeignSuppliersOrReverseChargeCodes() throws Exception {
		// A foreign supplier adds a credit on the counted tax account for each tax line, after the
		// two tax debits.
		assertTrue(entries(run("PRE3.prn", "supplierDomesticCountry=NIE")).endsWith("I3 222 D, I3 223 C, I3 223 C"));
		Files.delete(dir.resolve("PRE3.prn"));

		// Reverse charge instead ends with a single credit on the due tax account.
		assertTrue(entries(run("PRE3.prn", "reversCharge=TAK")).endsWith("I3 222 D, I3 224 C"));
	}

	@Test
	void aNegativeCorrectionSwapsTheSides() throws Exception {
		List<String> lines = run("PRE3.prn", "invoiceType=Corrective invoices", "grossAmount=-184.5");

		// A corrective invoice with a negative gross debits the supplier and credits the net
		// account.
		assertTrue(entries(lines).startsWith("I1 201 D, I2 300 C"), entries(lines));
	}

	@Test
	void millionsAreWrittenPlainlyAndCopiedIntoAWorkingDirectoryWithoutSlash() throws Exception {
		workingDirectory = "/work";
		List<String> lines = run("PRE3.prn", "netAmount=10000000;0", "grossAmount=12300000", "taxAmount=2300000;0");

		// Amounts print as plain digits without grouping. The zero net line leaves the third line
		// to the tax of 2300000.
		assertTrue(lines.get(0).contains(" 12300000") && lines.get(1).contains(" 10000000") && lines.get(2).contains(" 2300000"),
				String.join("\n", lines));
		// Without the slash, the copy still lands in the work directory.
		assertEquals(1, dir.resolve("work").toFile().listFiles().length);
	}

	@Test
	void withoutNetLinesTheGrossIsTheOnlyDebit() throws Exception {
		List<String> lines = run("PRE3.prn", "netAmount=0;0");

		// With both net amounts at zero, no tax lines are written. The gross, written with a comma
		// as 184,5, is the single debit.
		assertEquals("I1 201 C, I2 300 D", entries(lines));
		assertTrue(lines.get(1).contains("184,5"), lines.get(1));
	}
}
