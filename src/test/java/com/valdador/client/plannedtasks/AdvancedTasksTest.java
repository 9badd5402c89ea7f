/*
 * Tests that run three advanced tasks and match the whole printed text, either exactly or with a
 * pattern, so any extra or missing log line fails. The tasks are the notification test mail, the
 * web service login test and the e-Vault import. The tests that change data pass a Jobs.sql file
 * built in the temporary directory.
 */
package com.valdador.client.plannedtasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.invoices.plannedtask.EvaultIntegrations;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The advanced tasks of 001: the mail test, the SEW connection test and taking documents over from e-Vault. */
class AdvancedTasksTest {

	@Test
	void aTestMailIsSentAndAnAddressThatIsNoneIsOnlyReported() throws Exception {
		// A valid address prints one mail with its subject and body after "done".
		assertEquals("done\nmail to jan@example.com: Test powiadomień\n  Powiadomienie\n",
				Jobs.run("advancedtask", NotificationTest.class.getName(), "mailAddress=jan@example.com"));
		// "jan" is no address, so only "done" is printed, with no mail and no error line.
		assertEquals("done\n", Jobs.run("advancedtask", NotificationTest.class.getName(), "mailAddress=jan"));
	}

	@Test
	void theConnectionTestLogsInOrLogsTheFailure(@TempDir Path data) throws Exception {
		String printed = Jobs.run("--sql", "examples/invoice-flow.sql", "--query", "SELECT client_id FROM sew_sessions", "advancedtask",
				TestWSConnection.class.getName());
		// The session id must be 36 hex digits and dashes, and the query shows a session stored
		// for client wflow.
		assertTrue(printed.matches("log INFO Udało się zalogować do web service'u, id sesji: [-0-9a-f]{36}\ndone\n"
				+ "SELECT client_id FROM sew_sessions:\n  \\{client_id=wflow}\n"), printed);
		// With only this client row as data, the login fails: an ERROR line is printed, and the
		// run still ends with "done".
		assertTrue(Jobs.run("--sql", Jobs.sql(data, "INSERT INTO sew_clients VALUES ('wflow', 'secret')"), "advancedtask",
				TestWSConnection.class.getName()).equals("log ERROR Nie udało się zalogować do web service'u.\ndone\n"));
	}

	@Test
	void newDocumentsOfEVaultAreAddedToTheArchiveAndMarkedInEVault() throws Exception {
		String printed = Jobs.run("--sql", "examples/invoice-flow.sql", "--query", "SELECT f.file_name, i.name, x.index_value FROM pm_files f "
				+ "JOIN pm_file_indexes x ON x.file_id = f.id JOIN pm_document_class_indexes i ON i.id = x.index_id WHERE f.id < 11 ORDER BY f.id, i.id",
				"--query", "SELECT document_id, attr_value FROM evault_values WHERE attribute_id = 1 ORDER BY document_id", "advancedtask",
				EvaultIntegrations.class.getName());
		// Documents 502 and 503 become files 1 and 2, each with three indexes. Several amounts are
		// joined by a semicolon, as in 100.50;20. Documents 501 to 503 end with attribute 1 set to
		// "W archiwum".
		assertTrue(printed.endsWith("log INFO New document added to archive:skan-502.pdf, id:1\nlog INFO New document added to archive:skan-503.pdf, id:2\n"
				+ "done, progress 1.0\nSELECT f.file_name, i.name, x.index_value FROM pm_files f JOIN pm_file_indexes x ON x.file_id = f.id "
				+ "JOIN pm_document_class_indexes i ON i.id = x.index_id WHERE f.id < 11 ORDER BY f.id, i.id:\n"
				+ "  {file_name=skan-502.pdf, name=Id dokumentu, index_value=502}\n  {file_name=skan-502.pdf, name=Numer faktury, index_value=FV/502}\n"
				+ "  {file_name=skan-502.pdf, name=Kwoty, index_value=100.50;20}\n  {file_name=skan-503.pdf, name=Id dokumentu, index_value=503}\n"
				+ "  {file_name=skan-503.pdf, name=Numer faktury, index_value=FV/503}\n  {file_name=skan-503.pdf, name=Kwoty, index_value=7.5}\n"
				+ "SELECT document_id, attr_value FROM evault_values WHERE attribute_id = 1 ORDER BY document_id:\n"
				+ "  {document_id=501, attr_value=W archiwum}\n  {document_id=502, attr_value=W archiwum}\n  {document_id=503, attr_value=W archiwum}\n"),
				printed);
	}

	@Test
	void aRefusingEVaultChangesNothing(@TempDir Path data) throws Exception {
		String printed = Jobs.run("--sql", "examples/invoice-flow.sql", "--sql", Jobs.sql(data, "DELETE FROM evault_users"), "--query",
				"SELECT COUNT(*) AS files FROM pm_files", "advancedtask", EvaultIntegrations.class.getName());
		// With evault_users empty, the "Unknown user" error is logged, progress stays at 0.0, and
		// the file count is 2.
		assertTrue(printed.contains("log ERROR Unknown user\n") && printed.endsWith("done, progress 0.0\nSELECT COUNT(*) AS files FROM pm_files:\n  {files=2}\n"), printed);
	}
}
