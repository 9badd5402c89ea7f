/*
 * Runs GenerateReport as an app-parameter application over the invoice-flow script, after the ERP
 * script is loaded once for the class. It then checks what Jobs.run prints: the sew_reports rows
 * and the process's pm_comments rows. REPORT holds the shared query options and process variables,
 * and each test puts its own --sql scripts ahead of them. One test checks the sent report's name
 * and XML content. The other checks that a refused login leaves a comment on the previous activity
 * and fails the task.
 */
package com.valdador.client.integration.selvalor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The accounting report of an invoice, sent to the SEW service (stubs.SewServer). */
class GenerateReportTest {

	/**
	 * The two --query options make Jobs.run print the stored reports and the comments afterwards.
	 * The entries after the class name are the process variables, where :float marks a typed value
	 * and corrHeader is given as empty.
	 */
	private static final String[] REPORT = { "--process", "FAK/1", "--query", "SELECT name, format, owner_id, xml FROM sew_reports",
			"--query", "SELECT activity_id, comment_text FROM pm_comments ORDER BY id", "appparameter", GenerateReport.class.getName(),
			"vatRegisterDate=2024-03-05", "contractorNumber=K-100", "provider=Papiernik Sp. j.", "documentId=KED-7", "correction=nie",
			"invoiceNumber=FV/1/2024", "invoiceStartingDate=2024-03-01", "invoiceHandlingDate=2024-03-04", "paymentFormSymbol=P14",
			"paymentFormDescription=Przelew 14 dni", "paymentDeadline=2024-03-15", "costDocumentDescription=Materiały biurowe",
			"columnsIds=mpk konto projekt_konto_poza_bila konto_dla_rm wartosc_netto kwota_vat stawka_vat opis", "processId=FAK/1",
			"plnNetValue:float=420.75", "plnGrossValue:float=517.53", "contractorNip=1130001234", "documentType=FK", "companyNIP=5260001246",
			"registerId=RZ", "decretationVariant=W1", "corrHeader=", "bankAccount=12 3456 7890 1234 5678 9012 3456", "activityId=FAK/1/3" };

	@BeforeAll
	static void erp() throws Exception {
		Jobs.erp("examples/erp.sql");
	}

	private static String report(String... data) throws Exception {
		// The per-test --sql options go ahead of the shared REPORT arguments.
		return Jobs.run(Jobs.append(data, REPORT));
	}

	@Test
	void theReportWithMergedRowsIsSent() throws Exception {
		String printed = report("--sql", "examples/invoice-flow.sql");
		// The zip name is RAP, a 14-digit stamp, the contractor NIP from REPORT and an 8-digit
		// stamp; (?s) lets .* span the multi-line XML.
		assertTrue(printed.matches("(?s).*\\{name=RAP_\\d{14}_1130001234_\\d{8}\\.zip, format=EWD, owner_id=OWNER1, xml=.*"), printed);
		// rows 1 and 2 have the same keys: one position of their sums, with the ERP's features
		assertTrue(printed.contains("<uwagi>Papier</uwagi>\n                <kwoty>\n                    <kwota>\n"
				+ "                        <symbol>kwp-koszt</symbol>\n                        <wartosc>120.75</wartosc>"), printed);
		// The R1 feature value comes from the ERP data, not from REPORT.
		assertTrue(printed.contains("<symbol>R1</symbol>\n                        <wartosc>490-01</wartosc>"), printed);
		// 96.78 matches plnGrossValue minus plnNetValue, 517.53 − 420.75.
		assertTrue(printed.contains("<symbol>kwd-vat-23</symbol>\n                    <wartosc>96.78</wartosc>"), printed);
		// The month uses the XML Schema gMonth form of two dashes and two digits.
		assertTrue(printed.contains("<rok>2024</rok>\n                <miesiac>--03</miesiac>"), printed);
		// The link to the stored file is compared verbatim, including its encoded parameter.
		assertTrue(printed.contains("<url>http://localhost:8080/ShowFile.do?fileName=MTE=</url>"), printed);
	}

	@Test
	void aRefusedLoginIsCommentedOnThePreviousActivityAndFails(@TempDir Path data) throws Exception {
		// the service's answer holds no session id, which SOAPUtils reads as an empty one
		String printed = report("--sql", "examples/invoice-flow.sql", "--sql", Jobs.sql(data, "DELETE FROM sew_clients"));
		// The failure is wrapped twice, so the message follows two RuntimeException prefixes.
		assertTrue(printed.contains("\nerror: java.lang.RuntimeException: java.lang.RuntimeException: *** Nie udało się zalogować do web service'u.\n"), printed);
		// sew_reports prints no rows. The comment from the data stays first, and the failure is
		// added on the same activity FAK/1/2, one before FAK/1/3, prefixed with Nieznany błąd.
		assertTrue(printed.contains("SELECT name, format, owner_id, xml FROM sew_reports:\nSELECT activity_id, comment_text FROM pm_comments ORDER BY id:\n"
				+ "  {activity_id=FAK/1/2, comment_text=Opisane}\n  {activity_id=FAK/1/2, comment_text=Nieznany błąd: *** Nie udało się zalogować do web service'u.}\n"), printed);
	}
}
