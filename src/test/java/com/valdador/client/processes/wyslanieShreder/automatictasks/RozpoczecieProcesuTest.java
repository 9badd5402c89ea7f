/*
 * Starts the shredder process application with one or two CSV files laid out in folders under ftp,
 * passed with --ftp. The TempDirectory system parameter points at a local temp folder. The printed
 * output is then checked for the process variables and for the files attached to process 'run',
 * listed by --query.
 */
package com.valdador.client.processes.wyslanieShreder.automatictasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The shredder's files come from the FTP server (stubs.FtpServerStandIn) through the temp directory. */
class RozpoczecieProcesuTest {

	@TempDir
	Path dir;

	private String run(boolean secondFile) throws Exception {
		// The first file always sits in SAMP01/00000; the second gets its own SAMP02 folder only
		// when asked for.
		Path ftp = Files.createDirectories(dir.resolve("ftp/SAMP01/00000"));
		Files.writeString(ftp.resolve("SA00001.csv"), "lot;kg\n");
		if (secondFile) {
			Files.writeString(Files.createDirectories(dir.resolve("ftp/SAMP02/00000")).resolve("SA00002.csv"), "lot;kg\n");
		}
		Path temp = Files.createDirectories(dir.resolve("temp"));
		// Points TempDirectory at a folder of the test, so that the first test can check
		// afterwards that no copied file is left there.
		String data = Jobs.sql(dir, "UPDATE pm_system_parameters SET param_value = '" + temp + "/' WHERE name = 'TempDirectory'");
		return Jobs.run("--sql", "examples/twinings.sql", "--sql", data, "--ftp", dir.resolve("ftp").toString(),
				"--query", "SELECT file_name FROM pm_files f JOIN pm_activity_documents a ON a.file_id = f.id WHERE a.process_id = 'run'",
				"application", RozpoczecieProcesu.class.getName(), "Initiator=mnowak");
	}

	@Test
	void archivesBothFilesInTheProcessAndNumbersIt() throws Exception {
		String printed = run(true);

		// Both files present give "Jest"; one file gives "brak" in the other test.
		assertTrue(printed.contains("Action = Jest"), printed);
		// The first process of a run is numbered 000001 after two two-digit parts.
		assertTrue(printed.matches("(?s).*id_procesu = \\d\\d/\\d\\d/000001.*"), printed);
		assertTrue(printed.contains("wysylajacy_login = mnowak"), printed);
		assertTrue(printed.contains("{file_name=SA00001.csv}") && printed.contains("{file_name=SA00002.csv}"), printed);
		// The file is gone from the temp folder once it has been archived.
		assertFalse(Files.exists(dir.resolve("temp/SA00001.csv")));
	}

	@Test
	void aMissingFileMarksTheProcessAsLackingData() throws Exception {
		String printed = run(false);

		assertTrue(printed.contains("Action = brak"), printed);
		assertTrue(printed.contains("{file_name=SA00001.csv}") && !printed.contains("SA00002.csv}"), printed);
	}
}
