/*
 * Runs the applications and the validator in process P1, activity A1, through inP1, which puts the
 * users, activities and documents scripts first. Each test checks the query rows, variables or
 * callbacks that are printed, and some also read files written into the temporary directory. The
 * last two tests build their own arguments, one for process P2 and one for the packaging-changes
 * data alone.
 */
package com.valdador.client.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.client.validators.ActivityDocumentsCount;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The applications of 013_client, and its validator, in process P1 of examples/activities.sql. */
class ApplicationsTest {

	@TempDir
	Path dir;

	private static String inP1(String... args) throws Exception {
		// Ten fixed arguments go in front: the array is sized args.length + 10, and the caller's
		// arguments are copied after them, so a test can add more --sql or --query options.
		String[] all = new String[args.length + 10];
		System.arraycopy(new String[] { "--sql", "examples/users.sql", "--sql", "examples/activities.sql", "--sql", "examples/documents.sql",
				"--process", "P1", "--activity", "A1" }, 0, all, 0, 10);
		System.arraycopy(args, 0, all, 10, args.length);
		return Jobs.run(all);
	}

	@Test
	void attachDocumentsFromActivityMovesTheChosenClassesOfTheLastTasksIntoThisOne() throws Exception {
		String printed = inP1("--query", "SELECT file_id, activity_id FROM pm_activity_documents ORDER BY activity_id, file_id", "application",
				AttachDocumentsFromActivity.class.getName(), "docActivityIds=review;check", "withDocClasses=Invoice", "margeActivityId=wc_register");

		// A1 ends up holding file 101, which is also still listed under A2, while files 103 and
		// 104 stay under A3.
		assertTrue(printed.contains("{file_id=101, activity_id=A1}\n  {file_id=101, activity_id=A2}\n  {file_id=103, activity_id=A3}\n"
				+ "  {file_id=104, activity_id=A3}\n"), printed);
	}

	@Test
	void activityDocumentsCountCallsBackWhenTheTaskHasMoreDocumentsOfTheClass() throws Exception {
		String validator = ActivityDocumentsCount.class.getName();

		// maxAmount=1 is exceeded, so the validator answers with a callback, while 2 is enough for
		// the result to be valid.
		assertTrue(inP1("validator", validator, "docClassName=Invoice", "maxAmount=1").contains("callback: [[1]]"));
		assertTrue(inP1("validator", validator, "docClassName=Invoice", "maxAmount=2").contains("valid"));
	}

	@Test
	void generateXmlFileWritesTheVariablesAndArchivesTheFileInTheProcess() throws Exception {
		String printed = inP1("--query", "SELECT f.document_class_id, a.activity_id, a.user_name FROM pm_files f JOIN pm_activity_documents a ON a.file_id = f.id"
				+ " WHERE f.id < 100", "application", GenerateXMLFile.class.getName(), "dcClassForXMLFile=XmlData", "destXMLFilePath=" + dir + "/",
				"xmlFileName=FV/1", "variables=numer faktury;kwota_łączna", "numer faktury=FV/1", "kwota_łączna=123.45");

		// The row shows the XML file archived under class id 3 and linked to A1 for user admin.
		assertTrue(printed.contains("{document_class_id=3, activity_id=A1, user_name=admin}"), printed);
		// The name FV/1 becomes FV_1.xml, with the slash replaced, and element names lose spaces
		// and Polish letters: numer faktury becomes numerfaktury and kwota_łączna becomes
		// kwota_laczna.
		String xml = Files.readString(dir.resolve("FV_1.xml"));
		assertTrue(xml.contains("<numerfaktury>FV/1</numerfaktury>") && xml.contains("<kwota_laczna>123.45</kwota_laczna>"), xml);
		// A directory path that does not exist is refused with an IllegalArgumentException.
		assertTrue(inP1("application", GenerateXMLFile.class.getName(), "dcClassForXMLFile=XmlData", "destXMLFilePath=" + dir.resolve("none"),
				"xmlFileName=x", "variables=").contains("error: java.lang.IllegalArgumentException: Niepoprawna ścieżka do katalogu XML"));
	}

	@Test
	void extendedSendMailSendsTheFilledTemplateOnceAnAddressWithTheChosenAttachments() throws Exception {
		// One EMAIL entry holds two addresses separated by a semicolon, and the USER entries add
		// jan and ewa; the two queries print the sent mails and the content of the first one.
		String printed = inP1("--sql", "examples/packaging-changes.sql", "--query", "SELECT recipient, subject, attachments FROM pm_sent_mails ORDER BY id",
				"--query", "SELECT content FROM pm_sent_mails WHERE id = 1", "application", ExtendedSendMail.class.getName(), "subject=Brand @marka@",
				"templatePath=examples/mail-template.html", "jsonData=[{\"type\": \"EMAIL\", \"value\": \"boss@example.com;jan@example.com\"},"
						+ " {\"type\": \"USER\", \"value\": \"jan\"}, {\"type\": \"USER\", \"value\": \"ewa\"}]",
				"attachments=true", "attachmentsDocClasses=Contract", "onlyLastTaskAttachments=true", "owner=anna", "marka=Lipton");

		assertTrue(printed.contains("{recipient=boss@example.com, subject=Brand Lipton, attachments=contract.pdf}\n"
				+ "  {recipient=jan@example.com, subject=Brand Lipton, attachments=contract.pdf}\n"
				+ "  {recipient=ewa@example.com, subject=Brand Lipton, attachments=contract.pdf}\n"), printed);
		// The template's placeholders are filled with the process name, the task and its start
		// date, the users' full names, and links built on localhost:8080.
		assertTrue(printed.contains("Process Price request 1 (wniosek_cen) is at Review since 09-01-2024.</p>\n"
				+ "<p>Reviewed by Ewa Wiśniewska for Anna Nowak, brand Lipton.</p>\n<p><a href=\"http://localhost:8080/workflow/ShowDetailHistory.do"
				+ "?histActivityId=A3&ProcessId=P1\">Review</a>, <a href=\"http://localhost:8080/workflow/ShowProcessHistory.do?ProcessId=P1\">history</a>"), printed);
	}

	@Test
	void extendedSendMailAtTheFirstTaskTakesTheStartFromThatTask() throws Exception {
		// Files.writeString returns the path it wrote, so template refers to the new file.
		Path template = Files.writeString(dir.resolve("start.html"), "Started @processstartday@ @processstarttime@");
		String printed = Jobs.run("--sql", "examples/users.sql", "--sql", "examples/activities.sql", "--process", "P2", "--activity", "A5",
				"--query", "SELECT content FROM pm_sent_mails", "application", ExtendedSendMail.class.getName(), "subject=Start",
				"templatePath=" + template, "jsonData=[{\"type\": \"EMAIL\", \"value\": \"boss@example.com\"}]");

		// The two placeholders expand to the task's start day as 10-01-2024 and its time as 08:00.
		assertTrue(printed.contains("{content=Started 10-01-2024 08:00}"), printed);
	}

	@Test
	void createZoProcessesStartsAProcessARowAndKeepsTheirLinks() throws Exception {
		// Each list has two entries, so two processes are created, zmiana_opak/1 and
		// zmiana_opak/2, each taking the entry at its own position; rows of process run are left
		// out of the listing.
		String printed = Jobs.run("--sql", "examples/packaging-changes.sql", "--query", "SELECT process_id, name, var_value FROM pm_variables"
				+ " WHERE name IN ('marka', 'Initiator') AND process_id <> 'run' ORDER BY process_id, name", "--query", "SELECT comment_text FROM pm_comments",
				"application", CreateZOProcesses.class.getName(), "marka=Lipton;Pickwick", "tworzacy_sprawe_login=jan;anna", "indeks_wg=W1;W2");

		assertTrue(printed.contains("{process_id=zmiana_opak/1, name=Initiator, var_value=jan}\n  {process_id=zmiana_opak/1, name=marka, var_value=Lipton}\n"
				+ "  {process_id=zmiana_opak/2, name=Initiator, var_value=anna}\n  {process_id=zmiana_opak/2, name=marka, var_value=Pickwick}"), printed);
		// The link points to the first created process; the key value after it is not checked.
		assertTrue(printed.contains("createdProcessLinkColumn = http://localhost:8080/workflow/ShowProcessHistory.do?ProcessId=zmiana_opak/1&key="), printed);
		// Splitting on the comment text yields one more piece than occurrences, so a result of 2
		// means one comment for each created process.
		assertEquals(2, printed.split("Utworzono proces o nazwie Packaging change").length - 1, printed);
	}
}
