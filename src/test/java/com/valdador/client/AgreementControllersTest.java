/*
 * Sends GET requests through the controller job over examples/agreements.sql and checks the status
 * and JSON body the agreement controllers print. The tests cover the header and table parameters
 * of an agreement, the columns hidden for a legal form, and paged lists of document classes and
 * their indexes. An unknown id gives status 200 with an empty result rather than an error.
 */
package com.valdador.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The agreements' controllers, through the DispatcherServlet, on the README's example data. */
class AgreementControllersTest {

	private static String get(String path, String... parameters) throws Exception {
		// The job's arguments are five fixed ones (data file, job kind, method and path), followed
		// by the request parameters as name=value.
		String[] args = new String[5 + parameters.length];
		System.arraycopy(new String[] { "--sql", "examples/agreements.sql", "controller", "GET", path }, 0, args, 0, 5);
		System.arraycopy(parameters, 0, args, 5, parameters.length);
		return Jobs.run(args);
	}

	@Test
	void headerParametersOfAnAgreement() throws Exception {
		String printed = get("/header/parameters/getHeaderParams", "agreementId=A1");

		// The parameters come back in this order, each with its document variable and type.
		assertTrue(printed.contains("[{\"parameter\":\"Czynsz\",\"documentVarId\":\"rent\",\"varType\":\"Double\"},"
				+ "{\"parameter\":\"Data zawarcia\",\"documentVarId\":\"signed\",\"varType\":\"Date\"}]"), printed);
		assertTrue(get("/header/parameters/getHeaderParams", "agreementId=A9").contains("200 []"), printed);
	}

	@Test
	void tableParametersOfAnAgreementsTable() throws Exception {
		String printed = get("/tables/parameters/getTableParams", "agreementId=A1", "gridId=rates");

		// A known table gives its header name, its columns and anyResult true. An agreement
		// without the table, A2, gives a null header, an empty list and anyResult false.
		assertTrue(printed.contains("{\"tableHeaderName\":\"Stawki\",\"columnParametersList\":[{\"columnId\":\"rate_name\","
				+ "\"parameter\":\"Nazwa\",\"varType\":\"String\"},{\"columnId\":\"rate_value\",\"parameter\":\"Stawka\","
				+ "\"varType\":\"Double\"}],\"anyResult\":true}"), printed);
		printed = get("/tables/parameters/getTableParams", "agreementId=A2", "gridId=rates");
		assertTrue(printed.contains("{\"tableHeaderName\":null,\"columnParametersList\":[],\"anyResult\":false}"), printed);
	}

	@Test
	void columnsToHideOfALegalForm() throws Exception {
		// The contractor and general-partner paths give separate column lists for the same legal
		// form. Legal form 2, or an unknown one, gives an empty array.
		String printed = get("/contractor/table/columns/hide/getColumnsByLegalForm", "id=1");
		assertTrue(printed.contains("[\"address_of_residence\",\"pesel\"]"), printed);
		printed = get("/generalpartner/table/columns/hide/getColumnsByLegalForm", "id=1");
		assertTrue(printed.contains("[\"krs_no\"]"), printed);
		printed = get("/generalpartner/table/columns/hide/getColumnsByLegalForm", "id=2");
		assertTrue(printed.contains("200 []"), printed);
		assertTrue(get("/contractor/table/columns/hide/getColumnsByLegalForm", "id=9").contains("200 []"));
		assertTrue(get("/generalpartner/table/columns/hide/getColumnsByLegalForm", "id=9").contains("200 []"));
	}

	@Test
	void documentClassesAndTheirIndexesPageByPage() throws Exception {
		String printed = get("/component/docClassList", "query=UM", "start=0", "limit=10");
		// The query "UM" finds Umowy, so matching ignores case.
		assertTrue(printed.contains("{\"total\":1,\"data\":[{\"docClassDesc\":\"Agreements\",\"docClassName\":\"Umowy\"}]}"), printed);

		printed = get("/component/classIndexesIdsAndNames/Umowy", "query=", "start=1", "limit=1");
		// Splitting on the key gives two parts only when the key occurs once. So start 1 with
		// limit 1 returns exactly one index, while the total still counts both.
		assertTrue(printed.split("indexIdClassName").length == 2 && printed.contains("{\"total\":2,\"data\":[{"), printed);
		printed = get("/component/classIndexesIdsAndNames/Umowy", "query=KONTR", "start=0", "limit=1");
		// The filter applies before counting: KONTR leaves one index, so the total is 1.
		assertTrue(printed.contains("{\"total\":1,\"data\":[{\"indexIdClassName\":\"Kontrahent\",\"indexIdClassId\":\"2\"}]}"), printed);
		// A start past the two indexes gives an empty page, with the total still 2.
		assertTrue(get("/component/classIndexesIdsAndNames/Umowy", "query=", "start=5", "limit=1").contains("{\"total\":2,\"data\":[]}"));
	}
}
