/*
 * Runs InvoiceDuplicatesValidator for a chosen process on examples/costdocuments.sql, passing
 * customer code, foreign number and issue date as its three parameters. A match in another process
 * with the same customer, number and issue year asks for confirmation and names those values; a
 * different year, a different customer, or the process itself is valid.
 */
package com.valdador.client.costdocuments.validators;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class InvoiceDuplicatesValidatorTest {

	/**
	 * Static so the static helper can write extra SQL here; JUnit shares one directory across all
	 * tests of the class.
	 */
	@TempDir
	static Path dir;

	/**
	 * Extra SQL statements are written to a file that runs after the example data, while the
	 * foreign number is fixed for every case.
	 */
	private static String validate(String process, String customer, String issued, String... data) throws Exception {
		return Jobs.run("--sql", "examples/costdocuments.sql", "--sql", Jobs.sql(dir, data), "--process", process, "validator",
				InvoiceDuplicatesValidator.class.getName(), "--param", "kod_klienta", "--param", "numer_obcy", "--param", "data_wystawienia", "kod_klienta=" + customer,
				"numer_obcy=FV/7/2024", "data_wystawienia=" + issued);
	}

	@Test
	void anotherProcessWithTheSameDataInTheYearAsksForConfirmation() throws Exception {
		String printed = validate("FK/2", "K1", "2024-12-31");

		assertTrue(printed.contains("confirmation: Znaleziono duplikat! W systemie zarejestrowano już dokument z danymi: "
				+ "Kod kontrahenta = 'K1', Nr obcy = 'FV/7/2024', Rok wystawienia = '2024'."), printed);
	}

	@Test
	void anotherYearOrCustomerOrTheProcessItselfIsNoDuplicate() throws Exception {
		assertTrue(validate("FK/2", "K1", "2023-01-10").endsWith("valid\n"));
		assertTrue(validate("FK/2", "K9", "2024-01-10").endsWith("valid\n"));
		// The document with these values belongs to FK/1, so checking FK/1 itself must not report
		// it.
		assertTrue(validate("FK/1", "K1", "2024-01-10").endsWith("valid\n"));
	}

	@Test
	void withoutADateTheYearIsNotCompared() throws Exception {
		String printed = validate("FK/2", "K1", "");

		// An empty date prints 'brak danych' in place of the year.
		assertTrue(printed.contains("Rok wystawienia = brak danych."), printed);
	}

	@Test
	void aProcessWithoutTheVariablesIsNoDuplicate() throws Exception {
		// Adds process FK/4 without any variables, whose missing values must not count as a match.
		String printed = validate("FK/1", "K1", "2024-01-10", "INSERT INTO pm_processes (process_id, process_definition_id) VALUES ('FK/4', 'koszty')");

		assertTrue(printed.endsWith("valid\n"), printed);
	}
}
