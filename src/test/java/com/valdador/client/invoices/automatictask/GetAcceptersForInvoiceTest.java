/*
 * Runs GetAcceptersForInvoice over the purchases script for an invoice with a net value and an
 * MPK. Each test checks the acceptance level, both acceptors and the success flag it prints.
 */
package com.valdador.client.invoices.automatictask;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class GetAcceptersForInvoiceTest {

	private static String accepters(String netValue, String mpk) throws Exception {
		return Jobs.run("--sql", "examples/purchases.sql", "appparameter", GetAcceptersForInvoice.class.getName(), "netValue:float=" + netValue,
				"purchaseId=FV/1", "mpk=" + mpk);
	}

	@Test
	void anInvoicesAcceptersComeFromItsCostCentresOrItsThreshold() throws Exception {
		// A negative value is taken by its size, so 1200 on MPK1 gives level 1 with two acceptors
		// from that MPK.
		assertTrue(accepters("-1200", "MPK1").contains("  acceptanceLevel = 1\n  firstLevelAcceptance = anna\n  secondLevelAcceptance = piotr\n"
				+ "  success = tak\n"));
		// 25000 gives level 2 with the board as the only acceptor.
		assertTrue(accepters("25000", "MPK1").contains("  acceptanceLevel = 2\n  firstLevelAcceptance = zarzad\n  secondLevelAcceptance = null\n"));
		// An unknown MPK gives empty acceptors and success nie.
		assertTrue(accepters("100", "MPK9").contains("  acceptanceLevel = 1\n  firstLevelAcceptance = \n  secondLevelAcceptance = \n"));
		assertTrue(accepters("100", "MPK9").contains("  success = nie\n"));
	}

	@Test
	void belowTheLowestThresholdThereIsNoLevel() throws Exception {
		// The script is written under target and adds an amount path for FV/2 with an amount of
		// 1000, above the 500 tested.
		String data = Jobs.sql(java.nio.file.Path.of("target"), "INSERT INTO pm_cust_faktury_sciezka (id_faktury, kwota, sciezka, poziom_akceptacji,"
				+ " akceptujacy1, akceptujacy2) VALUES ('FV/2', 1000, 'kwota', 1, 'anna', NULL)");
		String printed = Jobs.run("--sql", "examples/purchases.sql", "--sql", data, "appparameter", GetAcceptersForInvoice.class.getName(),
				"netValue:float=500", "purchaseId=FV/2", "mpk=MPK1");

		assertTrue(printed.contains("  acceptanceLevel = null\n  firstLevelAcceptance = null\n  secondLevelAcceptance = null\n  success = nie\n"), printed);
	}
}
