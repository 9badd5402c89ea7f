/*
 * Posts a JSON object keyed "0", "1" and "2" for currency, day and amount, and compares the
 * printed pair of rate and gross amount in PLN.
 */
package com.valdador.pwfl.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class GetExchangeRateTest {

	private static String post(String json) throws Exception {
		return Jobs.run("--sql", "examples/p0044.sql", "controller", "POST", "/datacontroller/getexchangerate", "json=" + json);
	}

	@Test
	void theRateAndTheGrossInPlnOfTheInvoiceDay() throws Exception {
		// 4.35 × 100.10 = 435.435, printed to two places as 435.44; an amount of "n/a" gives an
		// empty gross, and without a day and amount both values are null.
		assertEquals("200 [\"4.35\",\"435.44\"]\n", post("{\"0\":\"EUR\",\"1\":\"2024-01-15\",\"2\":\"100.10\"}"));
		assertEquals("200 [\"4.3\",\"\"]\n", post("{\"0\":\"EUR\",\"1\":\"2024-01-12\",\"2\":\"n/a\"}"));
		assertEquals("200 [null,null]\n", post("{\"0\":\"EUR\"}"));
	}
}
