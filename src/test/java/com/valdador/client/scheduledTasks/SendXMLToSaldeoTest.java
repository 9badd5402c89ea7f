/*
 * Runs the scheduled XML sending task over a folder of files and checks its log, its progress, the
 * documents stored in saldeo_documents (printed by --query), and where each file ends up. Only
 * files the receiving side accepts are moved to the sent folder.
 */
package com.valdador.client.scheduledTasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class SendXMLToSaldeoTest {

	@TempDir
	Path dir;

	/**
	 * The token is the only argument that changes between the two tests. serviceUrl is passed as
	 * the ${saldeo.url} placeholder.
	 */
	private String send(String token) throws Exception {
		return Jobs.run("--sql", "examples/saldeo.sql", "--query", "SELECT username, company_program_id, command, xml FROM saldeo_documents", "scheduledtask",
				SendXMLToSaldeo.class.getName(), "xmlFilesPath=" + dir.resolve("in"), "processedXmlFilesPath=" + dir.resolve("sent"),
				"serviceUrl=${saldeo.url}", "commandUrl=/api/xml/1.0/document/add", "username=biuro", "token=" + token, "companyProgramId=C1");
	}

	@Test
	void sendsEachXmlFileAndMovesThoseAccepted() throws Exception {
		Files.createDirectories(dir.resolve("in"));
		Files.writeString(dir.resolve("in/fv1.xml"), "<ROOT><NUMBER>FV/1</NUMBER></ROOT>");
		// An unclosed root element, sent next to a valid file.
		Files.writeString(dir.resolve("in/broken.xml"), "<ROOT>");

		String printed = send("t0k3n");

		// One of two files is accepted, hence 1 processed and progress 0.5.
		assertTrue(printed.contains("log INFO Ilość przetworzonych plików: 1") && printed.contains("done, progress 0.5"), printed);
		assertTrue(printed.contains("{username=biuro, company_program_id=C1, command=/api/xml/1.0/document/add, xml=<ROOT><NUMBER>FV/1</NUMBER></ROOT>}"), printed);
		// The accepted file moves to sent, while the broken one stays in the input folder.
		assertTrue(Files.exists(dir.resolve("sent/fv1.xml")) && Files.exists(dir.resolve("in/broken.xml")) && !Files.exists(dir.resolve("in/fv1.xml")));
	}

	@Test
	void aRequestSignedWithAnotherTokenIsRefusedAndTheFileStays() throws Exception {
		Files.createDirectories(dir.resolve("in"));
		Files.writeString(dir.resolve("in/fv1.xml"), "<ROOT/>");

		String printed = send("wrong");

		assertTrue(printed.contains("log ERROR Wystąpił problem podczas wysyłania pliku XML do SALDEO"), printed);
		// With the wrong token nothing is processed, and the stored documents list ends empty
		// after its header.
		assertTrue(printed.contains("log INFO Ilość przetworzonych plików: 0") && printed.endsWith("saldeo_documents:\n"), printed);
		assertTrue(Files.exists(dir.resolve("in/fv1.xml")));
	}
}
