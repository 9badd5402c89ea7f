/*
 * Checks that FullDelineationSetter writes nie to pelne_rozpisanie when a cell in the listed
 * columns is empty, and tak when every cell is filled.
 */
package com.valdador.client.setters;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class FullDelineationSetterTest {

	@Test
	void theInvoiceIsFullyDescribedWhenNoCellIsEmpty() throws Exception {
		String[] set = { "setter", FullDelineationSetter.class.getName(), "--param", "ids='mpk' 'konto'", "mpk=MPK-10;MPK-20" };
		// The trailing semicolon leaves konto's second cell empty next to MPK-20.
		assertTrue(Jobs.run(Jobs.append(set, "konto=402-01;")).contains("pelne_rozpisanie = nie\n"));
		assertTrue(Jobs.run(Jobs.append(set, "konto=402-01;402-02")).contains("pelne_rozpisanie = tak\n"));
	}
}
