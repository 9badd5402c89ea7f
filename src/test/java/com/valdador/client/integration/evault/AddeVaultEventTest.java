package com.valdador.client.integration.evault;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** A file of the archive read through e-Vault (stubs.EVaultServer). */
class AddeVaultEventTest {

	@Test
	void aFileOfAnEVaultDocumentIsItsImageAndAnyOtherItsStoredContent() throws Exception {
		assertEquals("content: Obraz faktury FV/501\n", Jobs.run("--sql", "examples/invoice-flow.sql", "extension", AddeVaultEvent.class.getName(), "12"));
		// file 11 has no e-Vault document id
		assertEquals("content: Faktura FV/1/2024\n", Jobs.run("--sql", "examples/invoice-flow.sql", "extension", AddeVaultEvent.class.getName(), "11"));
	}
}
