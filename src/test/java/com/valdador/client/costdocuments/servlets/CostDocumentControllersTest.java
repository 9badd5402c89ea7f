/*
 * Posts JSON bodies as the jSon parameter to two custom servlets on examples/costdocuments.sql and
 * checks the status and body that the Jobs stub prints.
 */
package com.valdador.client.costdocuments.servlets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class CostDocumentControllersTest {

	private static String post(String path, String json) throws Exception {
		return Jobs.run("--sql", "examples/costdocuments.sql", "controller", "POST", "/custom/servlet/" + path, "jSon=" + json);
	}

	@Test
	void documentsCounterTellsWhetherTheProcessHasADocumentOfTheClass() throws Exception {
		assertTrue(post("DocumentsCounter", "{\"processId\":\"FK/1\",\"classId\":\"12\"}").contains("200 true"));
		assertTrue(post("DocumentsCounter", "{\"processId\":\"FK/1\",\"classId\":\"13\"}").contains("200 false"));
		// Without a classId the response is still status 200, but with an empty body rather than
		// false.
		assertTrue(post("DocumentsCounter", "{\"processId\":\"FK/1\"}").endsWith("200 \n"));
	}

	@Test
	void refreshExchangeRateGivesTheLastRateBeforeTheDay() throws Exception {
		// Each date gives the last rate before that day, so moving one day earlier falls back to
		// the previous rate, and a date with no earlier rate gives status 200 with an empty body.
		assertTrue(post("getExchangeRate", "{\"currency\":\"EUR\",\"date\":\"2024-01-16\"}").contains("200 4.36"));
		assertTrue(post("getExchangeRate", "{\"currency\":\"EUR\",\"date\":\"2024-01-15\"}").contains("200 4.35"));
		assertTrue(post("getExchangeRate", "{\"currency\":\"EUR\",\"date\":\"2024-01-14\"}").endsWith("200 \n"));
	}
}
