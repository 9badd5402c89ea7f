/*
 * Each call writes a fresh SQL file of three rows into the class-wide temporary directory, loads
 * it after examples/costdocuments.sql, and calls one DocumentFinderImpl method by name with string
 * arguments. The added file 43 of class 12 has the expiration date 2020-01-01, an index value and
 * a link to process FK/1 at activity FK/1/2.
 */
package com.valdador.pwfl.archive;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class DocumentFinderImplTest {

	@TempDir
	static Path dir;

	private static String find(String... call) throws Exception {
		String data = Jobs.sql(dir, "INSERT INTO pm_files (id, document_class_id, file_name, expiration_date) VALUES (43, 12, 'fv8.pdf', '2020-01-01')",
				"INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (43, 7, 'FV/8/2024')",
				"INSERT INTO pm_activity_documents (file_id, process_id, activity_id) VALUES (43, 'FK/1', 'FK/1/2')");
		// The six fixed arguments come first, then the method name and its arguments.
		String[] args = new String[call.length + 6];
		System.arraycopy(new String[] { "--sql", "examples/costdocuments.sql", "--sql", data, "extension", DocumentFinderImpl.class.getName() },
				0, args, 0, 6);
		System.arraycopy(call, 0, args, 6, call.length);
		return Jobs.run(args);
	}

	@Test
	void theDocumentsOfAProcessOrActivityAreFoundByTheirFiles() throws Exception {
		// Document 42 comes from the example file; at activity FK/1/1 only 42 is listed, because
		// 43 is linked to FK/1/2.
		assertTrue(find("getDocumentsFromProcess", "FK/1", "documentClass").endsWith("result:\n  document 42 of class 12\n  document 43 of class 12\n"));
		assertTrue(find("getDocumentsFromActivity", "FK/1", "FK/1/1").endsWith("result:\n  document 42 of class 12\n"));
	}

	@Test
	void aDocumentIsFoundByItsIdOrFileInItsClass() throws Exception {
		assertTrue(find("getDocument", "43", "12").endsWith("result:\n  document 43 of class 12\n"));
		assertTrue(find("findByFileId", "44", "12").endsWith("result:\n  null\n"));
	}

	@Test
	void expiredDocumentsAreThoseWhoseDateIsPastAndNotYetMarked() throws Exception {
		// Of the two documents only 43, whose date 2020-01-01 has passed, is listed as expired.
		assertTrue(find("findExpiredDocuments").endsWith("result:\n  document 43 of class 12\n"));
	}
}
