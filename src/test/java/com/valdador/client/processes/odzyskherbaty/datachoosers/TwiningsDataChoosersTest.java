/*
 * Runs two data choosers on the twinings example script, each given the blend code plus search
 * text or paging. The printed output carries a mapping line and ends with the total and the rows.
 */
package com.valdador.client.processes.odzyskherbaty.datachoosers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The choosers run their named query on the SharePoint resource database (SPResource). */
class TwiningsDataChoosersTest {

	@Test
	void indeksWyrobuGotowegoOffersTheBlendsProductsMatchingTheText() throws Exception {
		String printed = Jobs.run("--sql", "examples/twinings.sql", "datachooser", IndeksWyrobuGotowego.class.getName(),
				"--search", "2", "kod_blendu=B100");

		// The chooser maps kod_wyrobu_gotowego onto the same form field.
		assertTrue(printed.contains("mapping: kod_wyrobu_gotowego (self)"), printed);
		assertTrue(printed.endsWith("total: 1\n  {kod_wyrobu_gotowego=FG-1002}\n"), printed);
	}

	@Test
	void woNrSapGivesOnePageOfTheProductsLots() throws Exception {
		String printed = Jobs.run("--sql", "examples/twinings.sql", "datachooser", WONrSAP.class.getName(),
				"--start", "1", "--limit", "5", "kod_blendu=B100", "indeks_wyboru_gotowego=FG-1002");

		// The total counts both lots, while --start 1 skips the first, so the page holds one row.
		assertTrue(printed.endsWith("total: 2\n  {wo_nr_sap=LOT-9}\n"), printed);
	}

	@Test
	void aQuoteInTheTextStaysInsideItsLiteral() throws Exception {
		String printed = Jobs.run("--sql", "examples/twinings.sql", "datachooser", IndeksWyrobuGotowego.class.getName(),
				"--search", "' OR ''='", "kod_blendu=B100");

		// The text is cut at "total" to skip the mapping lines. The quoted text matches no
		// product, so it stays a literal.
		assertEquals("total: 0", printed.substring(printed.indexOf("total")).trim());
	}
}
