/*
 * Checks two choosers through the choose helper of InvoiceDataChoosersTest, comparing the printed
 * total and rows. Each test pairs a partial search, which filters the rows, with a search for a
 * whole value, after which the total counts all rows again.
 */
package com.valdador.client.tools;

import static com.valdador.client.processes.faktury.InvoiceDataChoosersTest.choose;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CustChoosersTest {

	@Test
	void theUsersByFullNameAndAllOnceOneIsChosen() throws Exception {
		// A partial search returns the two matching users, sorted by full name, with each user's
		// fields in alphabetical key order.
		assertEquals("total: 2\n  {email=null, firstName=Anna, fullName=Anna Nowak, lastName=Nowak, reverseName=Nowak Anna, userName=anowak}\n"
				+ "  {email=null, firstName=Jan, fullName=Jan Kowalski, lastName=Kowalski, reverseName=Kowalski Jan, userName=jkowal}\n",
				choose(CustUserChooser.class, "--search", "an"));
		// Searching one user's whole full name makes the chooser list all six users.
		assertTrue(choose(CustUserChooser.class, "--search", "Anna Nowak").startsWith("total: 6\n"));
	}

	@Test
	void theNamedQuerysRowsAndAllOnceOneIsChosen() throws Exception {
		// NameForQuery selects the named query, and "eu" matches only the euro row.
		assertEquals("total: 1\n  {nazwa=euro, waluta=EUR}\n", choose(CustDataChooser.class, "--new", "waluta", "--key", "NameForQuery=waluty", "--search", "eu"));
		assertTrue(choose(CustDataChooser.class, "--new", "waluta", "--key", "NameForQuery=waluty", "--search", "EUR").startsWith("total: 3\n"));
	}
}
