/*
 * Checks the mail senders, the over-limit setters, the attachment validator, the archive event
 * handler and the invoice type recognizer, each run with both the cost-acceptance and cost-archive
 * examples loaded. Sent mails are observed by querying pm_sent_mails after the job, and linked
 * attachments by querying pm_activity_documents. Setters show their mails in the runner's "mail
 * to" output instead. Every call goes through run, which puts the archive example and the context
 * options ahead of the kind and job.
 */
package com.valdador.client.costdocuments;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/**
 * The cost documents' mails (tool applications, setters) and attachments (the archive's event
 * handler, the type recognizer, the validator), on examples/cost-acceptance.sql and
 * examples/cost-archive.sql.
 */
class MailsAndAttachmentsTest {

	/**
	 * Passed with --query; its rows are printed after the job, so the mail assertions match the
	 * end of the output.
	 */
	private static final String MAILS = "SELECT recipient, subject, attachments FROM pm_sent_mails";
	/**
	 * Context of a first acceptance step (acting user, process, activity), shared by every setter
	 * call in the limit test.
	 */
	private static final String[] ACCEPTANCE = { "--user", "anowak", "--process", "P1", "--activity", "P1/2" };
	private static final String ATTACHED = "SELECT file_id, process_id, user_name FROM pm_activity_documents";

	/** Runs the job on both example files; "context" is Run's options before the kind. */
	private static String run(String[] context, String kind, String job, String... arguments) throws Exception {
		// Delegates to ValidatorsTest.run with the acceptance example as the first --sql and the
		// archive example prepended to the context, giving the order: acceptance SQL, archive SQL,
		// context, kind, job, arguments.
		return ValidatorsTest.run("examples/cost-acceptance.sql", Jobs.append(new String[] { "--sql", "examples/cost-archive.sql" }, context),
				kind, job, arguments);
	}

	/**
	 * Only turns the varargs into an array so that call sites read as context(...).
	 */
	private static String[] context(String... options) {
		return options;
	}

	@Test
	void theRefusalGoesToEachGivenUserWithTheProcessDocuments() throws Exception {
		// Three recipients are given, one valid, one empty and one unknown, yet exactly one mail
		// is expected, so empty and unknown logins are skipped without failing the task; the mail
		// carries the process document as its attachment.
		String printed = run(context("--process", "P1", "--query", MAILS), "appparameter",
				"com.valdador.client.costdocuments.automatictasks.DocumentRefuseMessages", "in_om=jkowalski", "in_oa1=",
				"in_oa2=nikt", "in_process_id=P1");
		assertTrue(printed.endsWith(MAILS + ":\n  {recipient=jkowalski@localhost, subject=Powiadomienie o odrzuceniu faktury przez księgowość, "
				+ "attachments=faktura.pdf}\n"), printed);
	}

	@Test
	void theEseRefusalGoesToTheReceiver() throws Exception {
		String printed = run(context("--process", "P1", "--query", MAILS), "appparameter",
				"com.valdador.client.costdocuments.automatictasks.ESEMessages", "receiver=mlis", "in_process_id=P1");
		assertTrue(printed.contains("{recipient=mlis@localhost, subject=Powiadomienie o odrzuceniu faktury do osoby wprowadzającej fakturę w ESE"),
				printed);
	}

	@Test
	void anAcceptanceOverTheLimitIsMailedToTheSuperior() throws Exception {
		String[] form = { "kategoria_dokumentu=Faktury spedycyjne", "rodzaj_dokumentu=SPE", "akceptujacy_i_login=anowak" };
		String setter = "com.valdador.client.costdocuments.setters.SendMailAboutExcededLimit";
		// With the ":float" suffix the amount is a number: 6000 exceeds the acceptor's limit and
		// mails the superior, while 5000 sends nothing.
		String over = run(ACCEPTANCE, "setter", setter, Jobs.append(form, "kwota_netto:float=6000"));
		assertTrue(over.contains("mail to pzielinski@localhost: Powiadomienie o akceptacji powyżej limitu\n  <p>Anna Nowak zaakceptował(a) fakturę FV/7"
				+ " na kwotę 6000.0"), over);
		assertFalse(run(ACCEPTANCE, "setter", setter, Jobs.append(form, "kwota_netto:float=5000"))
				.contains("mail to"));
		// The MeritDescription variant mails only when the merit describer's login equals the
		// first acceptor's; with another describer nothing is sent for the same amount.
		String merit = setter + "MeritDescription";
		assertTrue(run(ACCEPTANCE, "setter", merit,
				Jobs.append(form, "kwota_netto:float=6000", "osoba_opis_mer_login=anowak")).contains("mail to pzielinski@localhost"));
		assertFalse(run(ACCEPTANCE, "setter", merit,
				Jobs.append(form, "kwota_netto:float=6000", "osoba_opis_mer_login=jkowalski")).contains("mail to"));
	}

	@Test
	void theRequiredClassMustBeAttachedButToAReserve() throws Exception {
		String validator = "com.valdador.client.costdocuments.validators.RequiredDocumentValidator";
		// The --param options give the validator the variable to read, the required document class
		// and an id.
		String[] parameters = { "--param", "kategoria_dokumentu", "--param", "klasa=Dokumenty kosztowe", "--param", "id=20" };
		// In process P2 a regular category fails with the instruction to attach the class, a
		// reserve category passes, and P1 passes with the same regular category.
		assertTrue(run(context("--process", "P2"), "validator", validator, Jobs.append(parameters, "kategoria_dokumentu=Faktury spedycyjne"))
				.contains("Podłącz dokument do klasy dokumentów o nazwie Dokumenty kosztowe"));
		assertTrue(run(context("--process", "P2"), "validator", validator, Jobs.append(parameters, "kategoria_dokumentu=Rezerwy kosztowe"))
				.startsWith("valid"));
		assertTrue(run(context("--process", "P1"), "validator", validator, Jobs.append(parameters, "kategoria_dokumentu=Faktury spedycyjne"))
				.startsWith("valid"));
	}

	@Test
	void anArchivedAttachmentJoinsTheOneOpenProcessOfItsIndexes() throws Exception {
		String handler = "com.valdador.client.costdocuments.scripts.AddAttachmentToProcesses";
		// The event for new file 501 links it to P1 as the admin user; file 502 adds no such row
		// because it does not lead to one open process.
		assertTrue(run(context("--query", ATTACHED), "event", handler, "--new", "dokumenty_k", "501").contains("{file_id=501, process_id=P1, user_name=admin}"));
		assertFalse(run(context("--query", ATTACHED), "event", handler, "--new", "dokumenty_k", "502").contains("user_name=admin"));
	}

	@Test
	void theTypeOfAnInvoiceFillsItsForm() throws Exception {
		String recognizer = "com.valdador.client.costdocuments.automatictasks.InvoiceTypeRecognizer";
		// The output variables are passed empty so that the recognizer can fill them; they are
		// printed afterwards as "name = value".
		String[] parameters = { "in_activity_id=", "out_branch=", "out_doc_type=" };
		// ESE path: the label identifier and the company find the ESE rows, which set the document
		// type, the first acceptor, the cost centres joined by ';' per row and the unit.
		String ese = run(context("--sql", "examples/ese.sql", "--process", "P2"), "appparameter", recognizer,
				Jobs.append(parameters, "in_process_id=P2", "in_out_scan_point=", "identyfikator_z_etykiet=EKT/2024/15", "identyfikator_firmy=1"));
		assertTrue(ese.contains("out_doc_type = EKT\n") && ese.contains("akceptujacy_i_login = anowak\n") && ese.contains("mpk = 100;100\n")
				&& ese.contains("symbol_jednostki_organi = LOG\n"), ese);
		// Paper path: the scan point and the paper flag F set the list of registering persons and
		// also attach file 501 to P1.
		String paper = run(context("--process", "P1", "--query", ATTACHED), "appparameter", recognizer,
				Jobs.append(parameters, "in_process_id=P1", "in_out_scan_point=log", "rodzaj_dokumentu_f_z=F"));
		assertTrue(paper.contains("lista_osob_rejestrujacy = jkowalski\n") && paper.contains("{file_id=501, process_id=P1, user_name=admin}"), paper);
	}

	@Test
	void anEseInvoiceMissingInEseFailsTheRecognizer() throws Exception {
		String printed = run(context("--sql", "examples/ese.sql", "--process", "P2"), "appparameter",
				"com.valdador.client.costdocuments.automatictasks.InvoiceTypeRecognizer", "in_activity_id=", "out_branch=", "out_doc_type=",
				"in_process_id=P2", "in_out_scan_point=", "identyfikator_z_etykiet=EKT/2024/16", "identyfikator_firmy=1");
		// A label that is not in the ESE data surfaces as an IndexOutOfBoundsException reported by
		// the runner, not as a validation message.
		assertTrue(printed.contains("error: java.lang.IndexOutOfBoundsException"), printed);
	}
}
