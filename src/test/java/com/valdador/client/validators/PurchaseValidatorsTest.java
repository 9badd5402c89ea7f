/*
 * Runs three purchase validators through Jobs.run, each with a fixed head of arguments that concat
 * extends with each call's form values. Checks with endsWith("valid\n") require the verdict to be
 * the last thing printed, not merely present.
 */
package com.valdador.client.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class PurchaseValidatorsTest {

	@Test
	void aControllingTaskNeedsItsTaskNumber() throws Exception {
		String[] validate = { "validator", ValidateControllingTask.class.getName(), "--param", "kontroling", "--param", "nr_zlecenia",
				"--param", "alert=Podaj numer zlecenia" };
		// A single space in nr_zlecenia counts as blank when kontroling is Y; with N an empty
		// number passes.
		assertTrue(Jobs.run(concat(validate, "kontroling=Y", "nr_zlecenia= ")).contains("error: Podaj numer zlecenia"));
		assertTrue(Jobs.run(concat(validate, "kontroling=Y", "nr_zlecenia=Z/1")).endsWith("valid\n"));
		assertTrue(Jobs.run(concat(validate, "kontroling=N", "nr_zlecenia=")).endsWith("valid\n"));
	}

	@Test
	void pzAttachmentNeedsBothValuesEqual() throws Exception {
		String[] validate = { "validator", ValidatePZAttachment.class.getName(), "--param", "pz", "--param", "podlaczone", "--param",
				"alert=Podłącz wszystkie PZ" };
		// pz and podlaczone must match: 2 against 1 is refused, and 2 against 2 passes.
		assertTrue(Jobs.run(concat(validate, "pz=2", "podlaczone=1")).contains("error: Podłącz wszystkie PZ"));
		assertTrue(Jobs.run(concat(validate, "pz=2", "podlaczone=2")).endsWith("valid\n"));
	}

	@Test
	void anotherProcessWithTheSameValuesIsNotUnique() throws Exception {
		// One parameter lists both field ids separated by a space, and the alert's @var@ and @val@
		// are expected to be replaced by each field's label and value.
		String[] validate = { "--sql", "examples/purchases.sql", "--process", "proces_fak/1", "validator", ValidateUniqueness.class.getName(),
				"--param", "nr_faktury dostawca", "--param", "alert=Faktura z polem @var@ = @val@ już jest." };
		String printed = Jobs.run(concat(validate, "nr_faktury=FV/1", "dostawca=100200"));
		assertTrue(printed.contains("error: Faktura z polem Numer faktury = FV/1 już jest."), printed);
		assertTrue(printed.contains("error: Faktura z polem Dostawca = 100200 już jest."), printed);
		assertTrue(Jobs.run(concat(validate, "nr_faktury=FV/1", "dostawca=100300")).endsWith("valid\n"));
		// Counts occurrences of "error: " as the number of split pieces minus one; with only
		// nr_faktury filled, exactly one error is printed.
		assertEquals(1, Jobs.run(concat(validate, "nr_faktury=FV/1")).split("error: ").length - 1);
	}

	/**
	 * Arrays.copyOf pads first with nulls to the full length, then arraycopy writes rest over that
	 * tail.
	 */
	static String[] concat(String[] first, String... rest) {
		String[] all = java.util.Arrays.copyOf(first, first.length + rest.length);
		System.arraycopy(rest, 0, all, first.length, rest.length);
		return all;
	}
}
