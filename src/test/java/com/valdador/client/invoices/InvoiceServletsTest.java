/*
 * Calls two invoice servlets through Jobs.run in servlet mode, giving a method, a path and form
 * parameters. Each test checks the XML name and value items that the servlet answers.
 */
package com.valdador.client.invoices;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.invoices.servlets.OFGetKontrahent;
import com.valdador.client.invoices.servlets.OFSetInvoiceDescription;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class InvoiceServletsTest {

	@Test
	void theContractorIsAnsweredAsXmlWithEntities() throws Exception {
		Jobs.cdn("cdn_acme", "examples/cdn.sql");
		// param carries the NIP and param1 the buyer name, and the CDN data is loaded first.
		String printed = Jobs.run("--sql", "examples/invoices.sql", "servlet", OFGetKontrahent.class.getName(), "POST", "/OFGetKontrahent",
				"param=5260001246", "param1=ACME");

		assertTrue(printed.contains("<item><name>nazwa_kontrahenta</name><value>Acme Sp. z o.o.\nDział &lt;B&amp;R&gt;\n</value></item>"
				+ "<item><name>adres</name><value>00-950 Warszawa\nProsta 1</value></item>"
				+ "<item><name>kontrahent</name><value>101</value></item>"), printed);
		// With only the NIP and no buyer, the servlet still answers 200 but with an empty body.
		assertTrue(Jobs.run("servlet", OFGetKontrahent.class.getName(), "GET", "/OFGetKontrahent?param=5260001246").endsWith("status: 200\n\n"));
	}

	@Test
	void theDescriptionIsEchoed() throws Exception {
		// The query string is URL-decoded, so %20 comes back as a space.
		assertTrue(Jobs.run("servlet", OFSetInvoiceDescription.class.getName(), "GET", "/OFSetInvoiceDescription?param=Faktura%20IT")
				.contains("<item><name>opis</name><value>Faktura IT</value></item>"));
	}
}
