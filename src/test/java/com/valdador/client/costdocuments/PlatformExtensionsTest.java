/*
 * Checks the currency planned task and two service implementations the platform calls;
 * "advancedtask" runs a task with its parameters, and "extension" calls methods of a class by
 * name, with further calls chained after --then.
 */
package com.valdador.client.costdocuments;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The currency task and the services the platform calls. */
class PlatformExtensionsTest {

	@Test
	void theCurrenciesOfTheFinanceSystemAreSavedOrUpdatedOnce() throws Exception {
		// The task reads currencies through the named query and saves new ones or updates existing
		// ones; the sorted query afterwards lists each code once, so the update of PLN adds no
		// duplicate.
		String printed = Jobs.run("--sql", "examples/currencies.sql", "--query", "SELECT waluta FROM pm_cust_currency_names ORDER BY waluta", "advancedtask",
				"com.valdador.client.costdocuments.plannedtasks.GetCurrencyFromExternalDB", "queryName=egeria_waluty");
		Jobs.assertPrinted(printed, "Zaktualizowano: Currency [id=1, waluta=PLN", "done, progress 1.0\n", "{waluta=EUR}\n  {waluta=PLN}\n  {waluta=USD}");
	}

	@Test
	void theCurrencyServiceIsTheSpringBeanThatFindsTheStoredCurrency() throws Exception {
		// get takes a code and a full name; the second call with PLN but another name returns
		// null, so the lookup matches both values.
		String printed = Jobs.run("--sql", "examples/currencies.sql", "extension", "com.valdador.client.costdocuments.services.CurrencyServiceImpl", "get",
				"PLN", "Złoty polski", "--then", "get", "PLN", "Euro");
		assertTrue(printed.contains("result:\n  Currency [id=1, waluta=PLN, pelna_nazwa=Złoty polski]\nresult:\n  null"), printed);
	}

	@Test
	void theTestProcessServiceGivesBackTheContextItKeeps() throws Exception {
		// setProcessContext returns null, and the following getProcessContext for P1 returns the
		// stored map.
		String printed = Jobs.run("extension", "com.valdador.client.costdocuments.booking.ProcessSerwisTestImpl", "setProcessContext", "waluta=PLN",
				"--then", "getProcessContext", "P1");
		assertTrue(printed.contains("result:\n  null\nresult:\n  {waluta=PLN}"), printed);
	}
}
