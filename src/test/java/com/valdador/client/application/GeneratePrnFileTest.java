/*
 * Runs GeneratePrnFile for a one-line euro invoice and checks the fixed-width PRN lines it writes
 * under the PRNDirectory parameter. The tests cover a new file, appending a group to an existing
 * file with a seeded sequence, the lines kept when tax is zero, and a prefix that fails the run
 * after the file is written.
 */
package com.valdador.client.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class GeneratePrnFileTest {

	@TempDir
	Path dir;

	/**
	 * Only the data, prefix and tax amount vary. Net 100, gross 123.456 and the rate 4.32187 stay
	 * the same in every test.
	 */
	private String run(String data, String prefix, String taxAmount) throws Exception {
		List<String> args = new ArrayList<>(Arrays.asList("--sql", data, "application", GeneratePrnFile.class.getName(),
				"prnFilePrefix=" + prefix, "invoiceDate=2024-01-15", "paymentDate=2024-02-15", "postingDate=2024-01-20",
				"incomingDate=2024-01-16", "netAmount=100", "grossAmount=123.456", "taxAmount=" + taxAmount, "taxCode=23",
				"currency=EUR", "exchangeRate=4.32187", "invoiceNo=FV/1", "supplierId=S100", "paymentMethod=TRF",
				"bankAccount=12345", "supplierCountry=DE", "plant=P1", "factory=F1", "supplierAccount=201",
				"preliminaryAccount=300", "countedTaxAccount=221", "dueTaxAccount=222"));
		return Jobs.run(args.toArray(new String[0]));
	}

	@Test
	void writesTheGroupIntoANewFile() throws Exception {
		// The file is named by the prefix alone, ABC.prn.
		String printed = run(Jobs.sql(dir, Jobs.parameter("PRNDirectory", dir)), "ABC", "23");

		assertTrue(printed.contains("done"), printed);
		List<String> lines = Files.readAllLines(dir.resolve("ABC.prn"));
		// The group is four lines, I1 to I4; the zero-tax test shows that I3 is the one left out.
		assertEquals(4, lines.size());
		assertTrue(lines.get(0).startsWith("I100000000100000001S100      S100      FV/1"), lines.get(0));
		// The gross 123.456 is rounded to two places and written with a comma and a minus,
		// -123,46. The rate 4.32187 is rounded to four places, 4,3219.
		assertTrue(lines.get(0).contains("   -123,46 ") && lines.get(0).contains("EUR01       4,3219"), lines.get(0));
		assertTrue(lines.get(1).startsWith("I2") && lines.get(1).contains("300     F1"), lines.get(1));
		assertTrue(lines.get(3).contains("-23,0"), lines.get(3));
	}

	@Test
	void appendsTheNextGroupOfTheRunToAnExistingFile() throws Exception {
		Files.writeString(dir.resolve("ABC.prn"), "earlier group\n");
		String data = Jobs.sql(dir, Jobs.parameter("PRNDirectory", dir),
				"INSERT INTO pm_sequences (name, current_value, increment) VALUES ('ABC_seq_prelim_prn', 4, 1)");

		run(data, "ABC", "23");

		List<String> lines = Files.readAllLines(dir.resolve("ABC.prn"));
		assertEquals("earlier group", lines.get(0));
		// With the sequence at 4 the nine-digit field becomes 5. The group counter is 2, against 1
		// in a new file.
		assertTrue(lines.get(1).startsWith("I100000000500000002"), lines.get(1));
	}

	@Test
	void zeroTaxLeavesOutTheCountedTaxLineOnly() throws Exception {
		run(Jobs.sql(dir, Jobs.parameter("PRNDirectory", dir)), "ABC", "0");

		List<String> lines = Files.readAllLines(dir.resolve("ABC.prn"));
		// Zero tax drops the I3 record but still writes I4, carrying -0,0.
		assertEquals(Arrays.asList("I1", "I2", "I4"), lines.stream().map(l -> l.substring(0, 2)).toList());
		assertTrue(lines.get(2).contains("-0,0"), lines.get(2));
	}

	@Test
	void theTestPrefixFailsAfterTheFileIsWritten() throws Exception {
		String printed = run(Jobs.sql(dir, Jobs.parameter("PRNDirectory", dir)), "testsun", "23");

		// The prefix testsun makes the run fail with the message Przerwano, yet all four lines are
		// already in the file.
		assertTrue(printed.contains("error: java.lang.Exception: Przerwano"), printed);
		assertEquals(4, Files.readAllLines(dir.resolve("testsun.prn")).size());
	}
}
