/*
 * Exercises the cost-document servlet controllers by running the stub job runner in "controller"
 * mode with an HTTP method and a /custom/servlet path, then asserting on the printed status and
 * body. Most cases go through get, which first loads the cost-acceptance SQL example. The date
 * check and the ESE lookup build their own argument lists instead. Each test stands alone and only
 * looks for substrings of the printed text.
 */
package com.valdador.client.costdocuments;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The cost-document controllers, through the web application's DispatcherServlet. */
class ControllersTest {

	/**
	 * Builds "--sql example, controller, GET, /custom/servlet/ + path" and appends the name=value
	 * parameters after it, so each one reaches the servlet as a request parameter.
	 */
	private static String get(String path, String... parameters) throws Exception {
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/cost-acceptance.sql", "controller", "GET", "/custom/servlet/" + path }, parameters));
	}

	@Test
	void datesMoreThanThreeMonthsApartAreInvalid() throws Exception {
		// The received date is fixed at 2024-05-10 and %s takes the issue date: 2024-01-20 lies
		// more than three months earlier and gives DATE_INVALID, while 2024-03-01 lies within the
		// range and gives DATE_VALID; these calls load no SQL example.
		String request = "jSon={\"dataWplywu\":\"2024-05-10\",\"dataWystawienia\":\"%s\"}";
		assertTrue(Jobs.run("controller", "POST", "/custom/servlet/CheckDate", String.format(request, "2024-01-20")).contains("200 DATE_INVALID"));
		assertTrue(Jobs.run("controller", "POST", "/custom/servlet/CheckDate", String.format(request, "2024-03-01")).contains("200 DATE_VALID"));
		// A body that is not JSON still answers 200, with an empty body after the status, so parse
		// failures do not show up as HTTP errors.
		assertTrue(Jobs.run("controller", "POST", "/custom/servlet/CheckDate", "jSon=x").endsWith("200 \n"));
	}

	@Test
	void decreeColumnsHiddenForTheCategory() throws Exception {
		// With the label parameter the expected hidden list differs from the one without it
		// (procent instead of two other columns), so the label takes part in choosing which decree
		// columns are hidden.
		String printed = get("getColumnList", "documentCategory=Faktury spedycyjne", "labelId=EKT7");
		assertTrue(printed.contains("200 [\"stawka_vat_dla_faktury\",\"procent\",\"rodzaj_paliwa\",\"ilosc_paliwa\",\"nr_pojazdu\"]"), printed);
		printed = get("getColumnList", "documentCategory=Faktury spedycyjne");
		assertTrue(printed.contains("200 [\"stawka_vat_dla_faktury\",\"wartosc_podstawowa_zlec\",\"oplaty_dodatkowe\",\"rodzaj_paliwa\",\"ilosc_paliwa\",\"nr_pojazdu\"]"), printed);
	}

	@Test
	void theDirectorOfTheDescribersUnitWhoAccepts() throws Exception {
		String printed = get("getDefaultAcceptI", "documentCategory=Faktury spedycyjne", "documentType=SPE", "meritUserName=jkowalski");
		assertTrue(printed.contains("200 {\"fullName\":\"Anna Nowak\",\"userName\":\"anowak\"}"), printed);
		// An unknown merit user yields an empty JSON object, not an error status.
		assertTrue(get("getDefaultAcceptI", "documentCategory=Faktury spedycyjne", "documentType=SPE", "meritUserName=nikt").contains("200 {}"));
	}

	@Test
	void theOnlyTypeOrElseTheDefaultOne() throws Exception {
		assertTrue(get("getDefaultType", "documentCategory=Faktury spedycyjne").contains("200 {\"result\":\"SPE\"}"));
		assertTrue(get("getDefaultSection", "documentCategory=Faktury spedycyjne", "documentType=SPK").contains("200 {\"result\":\"ZPOZ\"}"));
	}

	@Test
	void eseRowsOfTheDocument() throws Exception {
		// Loads the ESE example instead of the cost-acceptance one; both order numbers Z/1 and Z/2
		// must come back for the document.
		String printed = Jobs.run("--sql", "examples/ese.sql", "controller", "GET", "/custom/servlet/getESEData", "ese_id=EKT/2024/15", "company_id=1");
		assertTrue(printed.contains("\"nr_zlecenia\":\"Z/1\"") && printed.contains("\"nr_zlecenia\":\"Z/2\""), printed);
	}

	@Test
	void theUsersData() throws Exception {
		assertTrue(get("getUserData", "userName=mlis").contains("\"fullName\":\"Maria Lis\""));
	}
}
