package com.valdador.client.tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The agreements' applications on the README's example data, in the process umowy/1. */
class AgreementTasksTest {

	private static final String DOCUMENTS = "SELECT a.file_id, a.process_id, f.file_name, UTF8TOSTRING(f.content) AS content "
			+ "FROM pm_activity_documents a JOIN pm_files f ON f.id = a.file_id ORDER BY a.file_id, a.process_id";

	private static String generate(String legalFormId, String generalPartnerRelation) throws Exception {
		return Jobs.run("--sql", "examples/agreements.sql", "--process", "umowy/1", "--query", DOCUMENTS, "application",
				GenerateStandardAgreementTask.class.getName(), "documentClass=Umowy", "template=umowa", "attachToProcess=true",
				"documentName=U-1", "legalFormId=" + legalFormId, "documentId=", "variableParameterColumn:string[]=agreement_no;signed",
				"valueParameterColumn:string[]=U/1;01-02-2024", "contractorColumns=name;address", "contractorColumnWithId:string[]=K001;K002",
				"name:string[]=Alfa;Beta", "address:string[]=Warszawa;Kraków", "generalPartnerColumns=gp_name", "gp_name:string[]=Jan",
				"generalPartnerAndContractorRelationColumn:string[]=" + generalPartnerRelation, "additionalColumns=");
	}

	@Test
	void theAgreementIsFilledWithTheContractorsAndTheirGeneralPartners() throws Exception {
		String printed = generate("1", "K001");

		assertTrue(printed.contains("documentId = 4\n"), printed);
		assertTrue(printed.contains("{file_id=4, process_id=umowy/1, file_name=U-1.pdf, content=Umowa U/1 z dnia 01-02-2024 zawarta pomiędzy "
				+ "Alfa z siedzibą w Warszawa;reprezentowana przez;Jan jako komplementariusz;oraz;Beta z siedzibą w Kraków.}"), printed);

		printed = generate("2", "K001");
		assertTrue(printed.contains("content=Umowa U/1 z dnia 01-02-2024 zawarta pomiędzy Alfa, NIP @nip@;oraz;Beta, NIP @nip@.}"), printed);
	}

	@Test
	void columnsOfDifferentLengthsAreRefused() throws Exception {
		String printed = generate("1", "K001;K002");

		assertTrue(printed.contains("error: java.lang.IllegalArgumentException: Standard agreement document: column generalPartnerAndContractorRelationColumn of "
				+ "Contractor columns has not as many rows as the columns it goes with."), printed);
	}

	@Test
	void documentsOfASubprocessAreAttachedToThisProcess() throws Exception {
		String printed = Jobs.run("--sql", "examples/agreements.sql", "--process", "umowy/1", "--query", DOCUMENTS, "application",
				CopyDocumentFromSubProcess.class.getName(), "docIds=3;;0;99");

		assertTrue(printed.contains("{file_id=3, process_id=umowy/1, file_name=umowa-A2.pdf, content=\u0000}\n"
				+ "  {file_id=3, process_id=umowy/2,"), printed);
	}
}
