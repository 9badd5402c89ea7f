/*
 * Tests that run the advanced tasks of the invoice process with Jobs.run's "advancedtask" command.
 * The command takes a class name, optionally followed by "#" and a method, and then name=value
 * parameters. Each --query runs after the task and prints its text followed by a colon and the
 * rows indented by two spaces, which is what the expected fragments match. Extra data comes from
 * Jobs.sql files in a temporary directory.
 */
package com.valdador.client.invoices.scheduledTasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The advanced tasks of part 005, each on the example data. */
class AdvancedTasksTest {

	private static void assertPrinted(String printed, String... expected) {
		for (String line : expected) {
			assertTrue(printed.contains(line), printed);
		}
	}

	@Test
	void documentsOfAProcessAreDeletedUnlessAnotherProcessHasThem() throws Exception {
		// Files 2 and 4 are listed first after the delete. File 4 is still linked to
		// proc_ob_fak_2, and that row is the first one left in pm_activity_documents.
		assertPrinted(Jobs.run("--sql", "examples/proc_ob_fak.sql", "--query", "SELECT id FROM pm_files", "--query",
				"SELECT file_id, process_id FROM pm_activity_documents", "advancedtask",
				"com.valdador.client.invoices.automatictasks.DocumentsDeletingFromArchive", "ProcessId=proc_ob_fak_1"),
				"SELECT id FROM pm_files:\n  {id=2}\n  {id=4}\n", "pm_activity_documents:\n  {file_id=4, process_id=proc_ob_fak_2}\n");
	}

	@Test
	void bookedInvoicesAreAcceptedAndPaymentsFollowed() throws Exception {
		// checkBookingInXL closes the booking activity of proc_ob_fak_1 with zaksiegowano and
		// stores its booking number as a variable with an empty activity_id. The activity of
		// proc_ob_fak_2 stays open.
		assertPrinted(Jobs.run("--sql", "examples/proc_ob_fak.sql", "--query", "SELECT activity_id, state, accepted_action FROM pm_activities",
				"--query", "SELECT name, var_value FROM pm_variables WHERE process_id = 'proc_ob_fak_1' AND activity_id = ''", "--db", "cdn_db_71", "--sql",
				"examples/cdn_db_71.sql", "advancedtask", CDNIntegration.class.getName() + "#checkBookingInXL", "queryId=ksiegowania",
				"sActivityDefId=oczekiwanie_na_ksiegowanie", "sAction=zaksiegowano"),
				"{activity_id=proc_ob_fak_1_ksieg, state=closed, accepted_action=zaksiegowano}",
				"{activity_id=proc_ob_fak_2_ksieg, state=open, accepted_action=null}", "{name=numer_ksiegowania, var_value=PK/15/2024}");
		// checkPaymentsInXL leaves the payment activity of proc_ob_fak_2 open, with 200.0 still to
		// pay and the status Niewysłane.
		assertPrinted(Jobs.run("--sql", "examples/proc_ob_fak.sql", "--query", "SELECT activity_id, state FROM pm_activities WHERE activity_id = 'proc_ob_fak_2_plat'",
				"--query", "SELECT name, var_value FROM pm_variables WHERE process_id = 'proc_ob_fak_2' AND activity_id = ''", "--db", "cdn_db_71",
				"--sql", "examples/cdn_db_71.sql", "advancedtask", CDNIntegration.class.getName() + "#checkPaymentsInXL", "queryId=ksiegowania",
				"sActivityDefId=oczekiwanie_na_platnosc", "sAction=zaplacono"), "{activity_id=proc_ob_fak_2_plat, state=open}",
				"{name=kwota_pozostala_do_zapl, var_value=200.0}", "{name=status_platnosci, var_value=Niewysłane}");
	}

	@Test
	void aProcessWithoutPaymentValuesEndsNotTheRun(@TempDir Path directory) throws Exception {
		// Adds a payment activity for proc_ob_fak_1, which has no payment values.
		String first = Jobs.sql(directory, "INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, assignee, created) VALUES"
				+ " ('proc_ob_fak_1_plat', 'proc_ob_fak_1', 'oczekiwanie_na_platnosc', 'bufor', TIMESTAMP '2024-01-20 11:00:00')");
		// That activity ends closed, and proc_ob_fak_2 is still given its remaining 200.0, so the
		// run goes on past it.
		assertPrinted(Jobs.run("--sql", "examples/proc_ob_fak.sql", "--sql", first, "--query", "SELECT activity_id, state FROM pm_activities WHERE activity_id LIKE '%plat'",
				"--query", "SELECT name, var_value FROM pm_variables WHERE process_id = 'proc_ob_fak_2' AND activity_id = ''", "--db", "cdn_db_71",
				"--sql", "examples/cdn_db_71.sql", "advancedtask", CDNIntegration.class.getName() + "#checkPaymentsInXL", "queryId=ksiegowania",
				"sActivityDefId=oczekiwanie_na_platnosc", "sAction=zaplacono"), "{activity_id=proc_ob_fak_1_plat, state=closed}",
				"{name=kwota_pozostala_do_zapl, var_value=200.0}");
	}

	@Test
	void theStructureIsImportedAndWhatLeftItRemoved(@TempDir Path directory) throws Exception {
		Path template = directory.resolve("struktura.xlsx");
		// The task is given a copy in the temporary directory, not the example file.
		Files.copy(Paths.get("examples/org-structure.xlsx"), template);
		// Expected results: sheet users are active and acme/stary is inactive, positions are
		// linked to their higher ones, units 71 and 7101 are listed first, a substitution by
		// acme/pwisniewski is made, and the remaining activity is assigned to the defLogin user.
		assertPrinted(Jobs.run("--sql", "examples/org-structure.sql", "--query", "SELECT user_name, full_name, active FROM pm_users ORDER BY user_name",
				"--query", "SELECT p.symbol, h.symbol AS wyzsze, p.user_name FROM pm_positions p LEFT JOIN pm_positions h ON h.id = p.higher_position_id ORDER BY p.symbol",
				"--query", "SELECT symbol FROM pm_organizational_units ORDER BY symbol", "--query", "SELECT * FROM pm_substitutions",
				"--query", "SELECT assignee FROM pm_activities", "advancedtask", "com.valdador.client.plannedtasks.ImportOrgStructure",
				"templatePath=" + template, "defPassword=x", "defLogin=acme/admin", "defGroupName=Pracownicy", "domainName=acme",
				"defRole=proces_obiegu_faktur:proc_ob_fak:opisujacy_merytorycznie"),
				"{user_name=acme/elis, full_name=Ewa Lis, active=true}", "{user_name=acme/stary, full_name=Jan Stary, active=false}",
				"{symbol=P7101, wyzsze=P71, user_name=acme/pwisniewski}", "{symbol=P7101K, wyzsze=P7101, user_name=acme/elis}",
				"SELECT symbol FROM pm_organizational_units ORDER BY symbol:\n  {symbol=71}\n  {symbol=7101}\n",
				"{user_name=acme/elis, substitute=acme/pwisniewski", "{assignee=acme/admin}");
	}

	@Test
	void usersOfAnotherDomainAreLeftActive(@TempDir Path directory) throws Exception {
		Path template = directory.resolve("struktura.xlsx");
		Files.copy(Paths.get("examples/org-structure.xlsx"), template);
		// A user whose name starts with "acme" but belongs to the acmebis domain.
		String other = Jobs.sql(directory, "INSERT INTO pm_users (user_name, full_name) VALUES ('acmebis/jnowak', 'Jan Nowak')");
		// Domain acme deactivates acme/stary but leaves acmebis/jnowak active.
		assertPrinted(Jobs.run("--sql", "examples/org-structure.sql", "--sql", other, "--query", "SELECT user_name, active FROM pm_users ORDER BY user_name",
				"advancedtask", "com.valdador.client.plannedtasks.ImportOrgStructure", "templatePath=" + template, "defPassword=x",
				"defLogin=acme/admin", "defGroupName=Pracownicy", "domainName=acme", "defRole=proces_obiegu_faktur:proc_ob_fak:opisujacy_merytorycznie"),
				"{user_name=acme/stary, active=false}", "{user_name=acmebis/jnowak, active=true}");
	}
}
