/*
 * Runs AttachEMLFile for identifier M-1 in process FK/1 and checks the files then attached or,
 * once the e-mail identifier index has been removed, the comment it leaves instead.
 */
package com.valdador.client.tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class AttachEMLFileTest {

	@TempDir
	Path dir;

	@Test
	void attachesTheEmailFilesOfTheIdentifier() throws Exception {
		String printed = Jobs.run("--sql", "examples/cost-invoices.sql", "--process", "FK/1",
				"--query", "SELECT file_id FROM pm_activity_documents WHERE process_id = 'FK/1' ORDER BY file_id",
				"application", AttachEMLFile.class.getName(), "identifier=M-1");

		// Files 101 to 103 end the list of files attached to FK/1.
		assertTrue(printed.endsWith("  {file_id=101}\n  {file_id=102}\n  {file_id=103}\n"), printed);
	}

	@Test
	void withoutTheIndexItLeavesACommentInstead() throws Exception {
		// Removing index 11, first its values on files and then its definition on the class, makes
		// the application report that the e-mail identifier index is missing.
		String data = Jobs.sql(dir, "DELETE FROM pm_file_indexes WHERE index_id = 11", "DELETE FROM pm_document_class_indexes WHERE id = 11");

		String printed = Jobs.run("--sql", "examples/cost-invoices.sql", "--sql", data, "--process", "FK/1", "--query", "SELECT comment_text FROM pm_comments",
				"application", AttachEMLFile.class.getName(), "identifier=M-1");

		assertTrue(printed.contains("{comment_text=Nie udało się podłaczyć załacznika EML do procesu z powodu: Indeks [Identyfikator e-mail] nie został znaleziony"), printed);
	}
}
