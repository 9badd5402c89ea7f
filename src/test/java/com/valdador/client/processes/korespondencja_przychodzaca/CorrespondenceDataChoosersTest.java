/*
 * Checks two correspondence data choosers with the choose helper imported from
 * InvoiceDataChoosersTest, comparing the printed total and rows.
 */
package com.valdador.client.processes.korespondencja_przychodzaca;

import static com.valdador.client.processes.faktury.InvoiceDataChoosersTest.choose;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CorrespondenceDataChoosersTest {

	@Test
	void theAddresseesOfTheCompany() throws Exception {
		assertEquals("total: 1\n  {email=null, firstName=Jan, fullName=Jan Kowalski, lastName=Kowalski, reverseName=Kowalski Jan, userName=jkowal}\n",
				choose(DCAdresat.class, "spolka_symbol=ALFA"));
		// An empty company symbol gives no addressee at all, not every user.
		assertEquals("total: 0\n", choose(DCAdresat.class, "spolka_symbol="));
	}

	@Test
	void theCompaniesThatTheUserRegistersForElseAll() throws Exception {
		// A user registered for one company sees only that company, while the other user gets
		// both.
		assertEquals("total: 1\n  {ou_name=Spółka Beta, ou_symbol=BETA}\n", choose(DCSpolka.class, "sTaskUserName=anowak"));
		assertEquals("total: 2\n  {ou_name=Spółka Alfa, ou_symbol=ALFA}\n  {ou_name=Spółka Beta, ou_symbol=BETA}\n",
				choose(DCSpolka.class, "sTaskUserName=jkowal"));
	}
}
