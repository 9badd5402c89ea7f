/*
 * Runs the P0063 handlers for new archived customs and forwarding files, and the tool that adds,
 * changes or removes archive documents, all on examples/p0063.sql. Handlers run in "event" mode
 * with "--new", a type (empty or celne) and a file id. The tool runs in "appparameter" mode within
 * a process and activity context. Outcomes are read from index tables, pm_sent_mails subjects and
 * activity documents printed by --query.
 */
package com.talrarex.util.extension.P0063;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/**
 * The P0063 archive of customs and forwarding documents: the handlers of new archived files (with
 * the customs service's replacement) and the tool that keeps documents in the archive, on
 * examples/p0063.sql.
 */
class CustomsArchiveTest {

	/**
	 * The customs handler that several tests pass to "event" mode.
	 */
	private static final String CUSTOMS = "com.talrarex.util.extension.P0063.archDokCel.P0063ProceedNewDocument";
	/**
	 * Mail subjects name the outcome, for example ARCHIWIZACJA_DUPLIKAT, so the tests read the
	 * subjects instead of the mail bodies.
	 */
	private static final String MAILS = "SELECT subject FROM pm_sent_mails";

	/**
	 * Puts the P0063 data script before each test's own options.
	 */
	private static String run(String... arguments) throws Exception {
		return Jobs.run(Jobs.append(new String[] { "--sql", "examples/p0063.sql" }, arguments));
	}

	@Test
	void aNewDeclarationGetsTheServicesDataAndAnId() throws Exception {
		// File 701 arrives with type celne. Its index row is expected to get the office, document
		// kind, registration number and further index values, along with the Aktywny status and a
		// success mail naming the file.
		String printed = run("--query", "SELECT * FROM pm_idx0001 WHERE fileid = 701", "--query", MAILS, "event", CUSTOMS, "--new", "celne", "701");
		assertTrue(printed.contains("/0000001, idx0002=GDY, idx0003=Dokument główny, idx0004=24PL30102E0012345, idx0005=2024-03-05, idx0006=1234, "
				+ "idx0007=5260001122") && printed.contains("idx00025=Aktywny") && printed.contains("{subject=ZGL_CELNE ARCHIWIZACJA_POPRAWNA: zgloszenie.pdf}"),
				printed);
	}

	@Test
	void aDocumentWithoutDataIsQueuedAndOneWithoutCodeOrADuplicateRemoved() throws Exception {
		// A file with an empty type whose data cannot be found is queued with attempt 1 and status
		// "To proceed", and a missing-data mail is sent.
		String unknown = run("--query", "SELECT file_id, attempt, status FROM pm_cust_documents", "--query", MAILS, "event", CUSTOMS, "--new", "", "703");
		assertTrue(unknown.contains("{file_id=703, attempt=1, status=To proceed}") && unknown.contains("ARCHIWIZACJA_BRAK_DANYCH"), unknown);
		// Files 704 (no code) and 706 (duplicate) are each expected to be deleted, with their own
		// mail subject.
		for (String[] removed : new String[][] { { "704", "ARCHIWIZACJA_BRAK_KODU" }, { "706", "ARCHIWIZACJA_DUPLIKAT" } }) {
			String printed = run("--query", "SELECT id FROM pm_files WHERE id = " + removed[0], "--query", MAILS, "event", CUSTOMS, "--new", "", removed[0]);
			// The file query's header followed directly by the mail query text means the query
			// returned no row, so the file is gone.
			assertTrue(printed.contains("WHERE id = " + removed[0] + ":\n" + MAILS) && printed.contains(removed[1]), printed);
		}
	}

	@Test
	void aForwardingOrderGetsItsGroupedNumberAndTheMappedData() throws Exception {
		// The forwarding handler fills table pm_idx00040 for file 705.
		String printed = run("--query", "SELECT * FROM pm_idx00040", "event",
				"com.talrarex.util.extension.P0063.archDokSpedycyjnych.ProceedNewDocumentSpedycyjne", "--new", "", "705");
		// The row must have the grouped order number, the main-document kind, the Aktywny status
		// and the mapped company name, and the word "pilne" must not appear anywhere.
		assertTrue(printed.contains("idx000402=ZS/2024/00012, idx000403=Dokument główny") && printed.contains("idx000405=Aktywny")
				&& printed.contains("idx000407=Trans Sp. z o.o.") && !printed.contains("pilne"), printed);
	}

	@Test
	void theToolAddsChangesOrRemovesADocumentOfTheArchive() throws Exception {
		String tool = "com.talrarex.util.extension.P0063.archDokCel.P0063ModifyInArchive";
		// The first query covers documents 700 and 707 and any index row with fileid below 100,
		// where the added document appears as file 1. Every run repeats the same context and
		// appends its own operation.
		String[] context = { "--process", "C1", "--activity", "C1/1", "--query", "SELECT * FROM pm_idx0001 WHERE fileid IN (700, 707) OR fileid < 100",
				"--query", "SELECT comment_text FROM pm_comments", "--query", "SELECT file_id FROM pm_activity_documents WHERE activity_id = 'C1/1'",
				"appparameter", tool, "s_processid=C1", "s_activityid=C1/1", "typ_czynnosci=Dokumenty WYWÓZ", "typ_dokumentu=Dokument główny" };
		// Adding a number not yet archived creates an index row with office WAW and no document
		// kind.
		String added = run(Jobs.append(context, "typ_operacji=Dodanie dokumentu", "numer_ewidencyjny_zgloszenia=24PL30102E0022222"));
		assertTrue(added.contains("idx0002=WAW, idx0003=null, idx0004=24PL30102E0022222") && !added.contains("fileid=707"), added);
		// After the add, the activity's document list is file 1 alone, where the failed run below
		// keeps 707.
		assertTrue(added.contains("WHERE activity_id = 'C1/1':\n  {file_id=1}\n"), added);
		// typ_czynnosci is appended again with an empty value after the context's value. The run
		// is expected to print an error and leave file 707 on the activity.
		String failed = run(Jobs.append(context, "typ_czynnosci=", "typ_operacji=Dodanie dokumentu", "numer_ewidencyjny_zgloszenia=24PL30102E0022222"));
		assertTrue(failed.contains("error: ") && failed.contains("WHERE activity_id = 'C1/1':\n  {file_id=707}\n"), failed);
		// Adding a registration number that is already archived ends with akcja = error and the
		// "already exists in the archive" message.
		String existing = run(Jobs.append(context, "typ_operacji=Dodanie dokumentu", "numer_ewidencyjny_zgloszenia=24PL30102E0011111"));
		assertTrue(existing.contains("akcja = error") && existing.contains("Dokument o podanym numerze ewidencyjnym istnieje w archiwum"), existing);
		String removed = run(Jobs.append(context, "typ_operacji=Usunięcie dokumentu", "numer_ewidencyjny_zgloszenia=24PL30102E0011111",
				"current_document_id=700"));
		// Removal clears idx0005 to idx0008 on document 700 and marks it Usunięty, but keeps its
		// registration number.
		assertTrue(removed.contains("idx0004=24PL30102E0011111, idx0005=null, idx0006=null, idx0007=null, idx0008=null, idx00025=Usunięty"), removed);
		String changed = run(Jobs.append(context, "typ_operacji=Modyfikacja dokumentu", "numer_ewidencyjny_zgloszenia=24PL30102E0011111",
				"current_document_id=700", "placowka=WAW"));
		// Modification sets the office to WAW and restores the Aktywny status on the same
		// document.
		assertTrue(changed.contains("idx0002=WAW, idx0003=Dokument główny, idx0004=24PL30102E0011111") && changed.contains("idx00025=Aktywny"), changed);
	}
}
