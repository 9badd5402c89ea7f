/*
 * Drives the SAPContentServer servlet with a sequence of requests on a database built from
 * examples/sap.sql plus SQL written for each test, then checks the printed responses and the
 * counters in pm_sap_cs_stats. Each sequence runs in one Jobs.run call, so later requests see what
 * earlier ones stored. The tests cover certificate activation, single and multipart documents, the
 * separation of repositories, and the refusal of requests that lack a command or configuration.
 */
package com.talrarex.integration.sap;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrarex.servlet.extension.SAPContentServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class SAPContentServerTest {

	/**
	 * Query-string tail naming protocol version 0045 and repository K1; it follows the command, so
	 * it starts with "&".
	 */
	private static final String K1 = "&pVersion=0045&contRep=K1";

	@TempDir
	Path directory;

	/** The requests (each METHOD PATH [argument]...) one after the other on examples/sap.sql and the data. */
	private String requests(String data, String... requests) throws Exception {
		// After the requests, the query prints the stats row, so each output ends with the
		// counters.
		List<String> args = new ArrayList<>(Arrays.asList("--sql", "examples/sap.sql", "--sql", data, "--query",
				"SELECT requests, serverinfo, createused, get, info, delete_used, putcert FROM pm_sap_cs_stats", "servlet", SAPContentServer.class.getName()));
		for (String request : requests) {
			// Each request is split on single spaces, so no argument may contain a space; "--then"
			// separates one request from the next.
			args.addAll(Arrays.asList(request.split(" ")));
			args.add("--then");
		}
		// Drops the "--then" left after the last request.
		args.remove(args.size() - 1);
		return Jobs.run(args.toArray(new String[0]));
	}

	@Test
	void aDocumentIsKeptInTheArchiveOnceSapsCertificateIsTakenAndActivated() throws Exception {
		Path content = Files.writeString(directory.resolve("scan"), "Invoice scan");
		// Each run gets its own data with this zeroed counter row, so the counts checked at the
		// end are those of the second run alone.
		String stats = "INSERT INTO pm_sap_cs_stats (requests, serverinfo, createused, get, info, delete_used, putcert) "
				+ "VALUES ('0', '0', '0', '0', '0', '0', '0')";
		// First run: the certificate is sent with putCert between two identical create requests.
		String taken = requests(Jobs.sql(directory, stats), "GET /SAPContentServer?create" + K1 + "&docId=D1&compId=data --body " + content,
				"PUT /SAPContentServer?putCert" + K1 + "&authId=CN%3DSAP --body " + content,
				"PUT /SAPContentServer?create" + K1 + "&docId=D1&compId=data --body " + content + " --content-type text/plain");
		// The second run activates the certificate by SQL before sending its requests.
		String printed = requests(Jobs.sql(directory, stats, "UPDATE pm_sap_cs_certs SET active = 'true'"),
				"PUT /SAPContentServer?create" + K1 + "&docId=D1&compId=data --body " + content + " --content-type text/plain",
				"GET /SAPContentServer?info" + K1 + "&docId=D1", "GET /SAPContentServer?get" + K1 + "&docId=D1&compId=data",
				"GET /SAPContentServer?delete" + K1 + "&docId=D1", "GET /SAPContentServer?get" + K1 + "&docId=D1&compId=data",
				"GET /SAPContentServer?serverInfo" + K1);

		String unavailable = "status: 400\nServer: SAP Content Server\nX-ErrorDescription: Repozytorium K1 nie jest dostepne\n\n";
		// Both creates of the first run get the "unavailable" answer, with putCert's 200 between
		// them, because the stored certificate is not active yet.
		assertTrue(taken.startsWith(unavailable + "status: 200\n\n" + unavailable), taken);
		assertTrue(printed.startsWith("status: 201\n\n"), printed);
		// compLength 12 is the length of "Invoice scan": 7 letters, a space and 4 letters.
		assertTrue(printed.contains("numComps=\"1\";docStatus=\"online\";\r\ncompId=\"data\";contentType=\"text/plain\";compLength=\"12\";"), printed);
		// After the content is returned, delete answers 200 and the next get answers 404.
		assertTrue(printed.contains("X-compId: data\nServer: SAP Content Server\nContent-Type: text/plain\nContent-Length: 12\nInvoice scan\n"
				+ "status: 200\n\nstatus: 404\n"), printed);
		assertTrue(printed.contains("pVersion=\"0045\";\r\ncontRep=\"K1\";contRepStatus=\"running\";"), printed);
		// requests=6 counts all six requests of the second run; get=2 counts both gets, including
		// the one answered 404; putcert is 0 because that run sends no putCert.
		assertTrue(printed.endsWith("{requests=6, serverinfo=1, createused=1, get=2, info=1, delete_used=1, putcert=0}\n"), printed);
	}

	@Test
	void aMultipartDocumentKeepsEachComponentWithItsIndexes() throws Exception {
		String active = Jobs.sql(directory, "UPDATE pm_sap_cs_certs SET active = 'true'");
		// The same multipart body is posted twice under docId D2.
		String printed = requests(active,
				"POST /SAPContentServer?create" + K1 + "&docId=D2 --body examples/sap-create.multipart --content-type multipart/form-data;boundary=XyZ",
				"POST /SAPContentServer?create" + K1 + "&docId=D2 --body examples/sap-create.multipart --content-type multipart/form-data;boundary=XyZ",
				"GET /SAPContentServer?get" + K1 + "&docId=D2&compId=note");

		// The second create is refused with 400 because D2 already exists.
		assertTrue(printed.startsWith("status: 201\n\nstatus: 400\nServer: SAP Content Server\nX-ErrorDescription: Dokument D2 juz istnieje\n"), printed);
		// Component note is read back as 4 bytes, "bye!", with the octet-stream content type.
		assertTrue(printed.contains("Content-Type: application/octet-stream\nContent-Length: 4\nbye!"), printed);
	}

	@Test
	void aRepositoryGivesNoDocumentOfAnother() throws Exception {
		Path content = Files.writeString(directory.resolve("scan"), "Invoice scan");
		// Adds repository K2 with its own active certificate for the same authId and version.
		String k2 = Jobs.sql(directory, "INSERT INTO pm_document_classes (id, name) VALUES (11, 'K2')",
				"INSERT INTO pm_sap_cs_certs (authid, pversion, contrep, cert, active) VALUES ('CN=SAP', '0045', 'K2', 'generated', 'true')",
				"UPDATE pm_sap_cs_certs SET active = 'true'");
		String printed = requests(k2, "PUT /SAPContentServer?create&pVersion=0045&contRep=K2&docId=D1&compId=data --body " + content,
				"GET /SAPContentServer?get" + K1 + "&docId=D1&compId=data", "GET /SAPContentServer?info" + K1 + "&docId=D1",
				"GET /SAPContentServer?delete" + K1 + "&docId=D1", "GET /SAPContentServer?get&pVersion=0045&contRep=K2&docId=D1&compId=data");

		// D1, stored under K2, is not found through K1 by get, info or delete, and the final K2
		// get still answers 200, so the K1 delete removed nothing.
		assertTrue(printed.startsWith("status: 201\n\nstatus: 404\nServer: SAP Content Server\nX-ErrorDescription: Brak komponentu data\n\n"
				+ "status: 404\nServer: SAP Content Server\nX-ErrorDescription: Brak dokumentu D1\n\n"
				+ "status: 404\nServer: SAP Content Server\nX-ErrorDescription: Brak dokumentu D1\n\nstatus: 200\n"), printed);
		assertTrue(printed.contains("Invoice scan"), printed);
	}

	@Test
	void requestsWithoutACommandOrConfigurationAreRefused() throws Exception {
		// With pm_sap_cs_config emptied, it sends no query string, a command without pVersion and
		// contRep, an unknown command, and serverInfo for K1.
		String printed = requests(Jobs.sql(directory, "DELETE FROM pm_sap_cs_config"), "GET /SAPContentServer", "GET /SAPContentServer?serverInfo",
				"GET /SAPContentServer?unknown" + K1, "GET /SAPContentServer?serverInfo" + K1);

		// Each case answers 500 with its own X-ErrorDescription; the last one, with a known
		// command and repository, is refused for the missing configuration.
		assertTrue(printed.startsWith("status: 500\nServer: SAP Content Server\nX-ErrorDescription: Brak zadania w URL\n\n"
				+ "status: 500\nServer: SAP Content Server\nX-ErrorDescription: Brak komendy w URL. Brak mozliwosci wykonania akcji w SAP Content Server\n\n"
				+ "status: 500\nServer: SAP Content Server\nX-ErrorDescription: Blad serwera\n\n"
				+ "status: 500\nServer: SAP Content Server\nX-ErrorDescription: Brak konfiguracji SAP Content Server\n\n"), printed);
	}
}
