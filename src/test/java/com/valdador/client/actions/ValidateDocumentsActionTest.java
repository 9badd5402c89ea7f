/*
 * Runs ValidateDocumentsAction in process OH/1 with two conditions: a document of class Faktury,
 * and an index Numer faktury equal to the invoice number. A number held by such a document passes.
 * Any other number gives the message as the invalid result.
 */
package com.valdador.client.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class ValidateDocumentsActionTest {

	/**
	 * Conditions are JSON objects separated by ';', and verifyMode selects the scope that is
	 * checked.
	 */
	private static String validate(String mode, String invoiceNo) throws Exception {
		return Jobs.run("--sql", "examples/twinings.sql", "--process", "OH/1", "validator", ValidateDocumentsAction.class.getName(),
				"verifyMode=" + mode, "message=No invoice",
				"conditions={\"documentClassName\":\"Faktury\"};{\"indexName\":\"Numer faktury\",\"value\":\"" + invoiceNo + "\"}");
	}

	@Test
	void passesWhenADocumentMeetsAllConditions() throws Exception {
		assertTrue(validate("PROCESS", "FV/5/2024").contains("valid"));
	}

	@Test
	void refusesWithTheMessageWhenTheSecondConditionFails() throws Exception {
		assertTrue(validate("PROCESS", "FV/6/2024").contains("invalid: No invoice"));
	}
}
