/*
 * Sends GET requests through the controller path of Jobs.run on examples/proc_ob_fak.sql and
 * checks the status and boolean body printed for each.
 */
package com.valdador.pwfl.client.servlets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

class ClientProcessesControllerTest {

	@Test
	void aUserIsInAUnitThroughItsSubUnits() throws Exception {
		// The unit is given once percent-encoded and once with a plain space, for different users;
		// jkowalski is expected to be in Acme Polska, and serwisant is not.
		assertTrue(Jobs.run("--sql", "examples/proc_ob_fak.sql", "controller", "GET", "/processes/isuserinorgunit", "login=jkowalski",
				"unit=Acme%20Polska").contains("200 true"));
		assertTrue(Jobs.run("--sql", "examples/proc_ob_fak.sql", "controller", "GET", "/processes/isuserinorgunit", "login=serwisant",
				"unit=Acme Polska").contains("200 false"));
	}

	@Test
	void theApproverOutsideTheHierarchyIsShownToDescribersOutsideTheHierarchy() throws Exception {
		assertTrue(Jobs.run("--sql", "examples/proc_ob_fak.sql", "controller", "GET", "/processes/showacceptingpersonoutsidehierarchy",
				"SelectedCompany=Acme Serwis", "login=jkowalski").contains("200 true"));
		assertTrue(Jobs.run("--sql", "examples/proc_ob_fak.sql", "controller", "GET", "/processes/showacceptingpersonoutsidehierarchy",
				"SelectedCompany=Acme Serwis", "login=ksiegowa").contains("200 false"));
	}
}
