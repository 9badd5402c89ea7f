/*
 * Builds an invoice XML report for a workflow process and sends it to a SOAP web service. execute
 * reads the process data from tool-agent parameters and loads the process's dynamic invoice table.
 * It merges rows that share the same four account keys by summing their net and VAT amounts, then
 * adds features looked up in an external MySQL database through JDBI. With a link to the process's
 * invoice file added, it passes everything to XMLReportGenerator. The report is marshalled to XML,
 * zipped, gzipped, Base64-encoded and sent after a SOAP login. Failures inside the generation and
 * send step go to ExceptionHandler.
 */
package com.valdador.client.integration.selvalor;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.talrarex.util.Tools;
import com.valdador.client.integration.selvalor.generatedclasses.Dokumenty;
import com.valdador.client.utils.NumberTools;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.util.TempFile;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.soap.SOAPException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.Query;
import org.skife.jdbi.v2.tweak.VoidHandleCallback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class GenerateReport {
	private static final Logger log = LoggerFactory.getLogger(GenerateReport.class);
	/**
	 * Services are resolved once, when the class initializes, and are shared by every call to
	 * execute.
	 */
	private static ProcessService processService = ServiceFactory.getProcessService();
	private static DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
	private static DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();

	/**
	 * The connection settings come from the Shark engine properties and are read only once per
	 * class load.
	 */
	private static final String URL = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_URL");
	private static final String USER = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_USER");
	private static final String PASSWORD = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_PASSWORD");

	/**
	 * Each AppParameter.the_value is cast to String, or to Double for the two PLN values, so a
	 * value of another type throws ClassCastException. Steps before the try block (table loading,
	 * merging, database lookups and link building) throw straight to the caller without an
	 * activity comment.
	 */
	public static void execute(
			AppParameter vatRegisterDate,
			AppParameter contractorNumber,
			AppParameter provider,
			AppParameter documentId,
			AppParameter correction,
			AppParameter invoiceNumber,
			AppParameter invoiceStartingDate,
			AppParameter invoiceHandlingDate,
			AppParameter paymentFormSymbol,
			AppParameter paymentFormDescription,
			AppParameter paymentDeadline,
			AppParameter costDocumentDescription,
			AppParameter columnsIds,
			AppParameter processId,
			AppParameter plnNetValue,
			AppParameter plnGrossValue,
			AppParameter contractorNip,
			AppParameter documentType,
			AppParameter companyNIP,
			AppParameter registerId,
			AppParameter decretationVariant,
			AppParameter corrHeader,
			AppParameter bankAccount,
			AppParameter activityId) {

		// The MySQL driver class must be loaded before DBI asks DriverManager for a connection.
		registerDriver();
		// DBI opens a separate handle for each withHandle call made by the lookup methods below.
		DBI dbi = new DBI(URL, USER, PASSWORD);
		XMLReportGenerator generator = new XMLReportGenerator();
		// All four date parameters must be in yyyy-MM-dd form. A parse failure raises
		// ParseException inside the try and is reported as a date error.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		boolean correctionValue = false;
		// Only "tak", in any letter case, marks a correction; any other text leaves it false.
		if (correction.the_value.toString().equalsIgnoreCase("tak")) {
			correctionValue = true;
		}


		// columnsIds holds the table's column names separated by single spaces.
		List<Map<String, String>> invoiceTable = getTable((String) processId.the_value, (String) columnsIds.the_value);
		log.debug("Liczba wierszy w oryginalnej tabeli: {}", invoiceTable.size());
		// Merging comes before enrichment, so each database lookup runs once per merged row rather
		// than once per source row.
		List<Map<String, String>> mergedInvoiceTable = getInvoicedTableWithMergedRows(invoiceTable);
		log.debug("Liczba wierszy w tabeli ze scalonymi wierszami: {}", mergedInvoiceTable.size());
		// The rows are changed in place, and the same list is returned.
		mergedInvoiceTable = addMissingDataToInvoiceTable(mergedInvoiceTable, dbi, (String) registerId.the_value);
		// The result is an empty string when the process has no document of class "Faktury".
		String documentUrl = getDocumentBase64URL((String) processId.the_value);
		Map<String, Object> processContext = processService.getProcessContext((String) processId.the_value);
		// These are null when the process context has no such variables.
		String accountingYear = (String) processContext.get("okres_ksiegowy_rok");
		String accountingMonth = (String) processContext.get("okres_ksiegowy_miesiac");

		try {
			Dokumenty report = generator.generateXMLReport(df.parse((String) vatRegisterDate.the_value),
				(String) contractorNumber.the_value,
				(String) provider.the_value,
				(String) documentId.the_value,
				correctionValue,
				(String) invoiceNumber.the_value,
				df.parse((String) invoiceStartingDate.the_value),
				df.parse((String) invoiceHandlingDate.the_value),
				(String) paymentFormSymbol.the_value,
				(String) paymentFormDescription.the_value,
				df.parse((String) paymentDeadline.the_value),
				(String) costDocumentDescription.the_value,
				mergedInvoiceTable,
				(Double) plnNetValue.the_value,
				(Double) plnGrossValue.the_value,
				documentUrl,
				(String) documentType.the_value,
				(String) companyNIP.the_value,
				(String) decretationVariant.the_value,
				(String) corrHeader.the_value,
				(String) bankAccount.the_value,
				accountingYear,
				accountingMonth);

			// The contractor NIP is used only to build the report file name.
			zipEncodeAndSendReport(report, (String) contractorNip.the_value);
		} catch (Exception e) {
			ExceptionHandler.handleException(e, (String) processId.the_value, (String) activityId.the_value);
		}
	}

	/**
	 * Splitting on a single space means two spaces in a row produce an empty column name.
	 */
	private static List<Map<String, String>> getTable(String processId, String columnNames) {
		String[] columnsNamesArray = columnNames.split(" ");
		Map<String, Object> processContext = processService.getProcessContext(processId);
		return DynamicTableFunctions
			.convertFromMapToListOfMaps(processContext, columnsNamesArray);
	}

	/**
	 * The first row with a given key combination keeps its position, and later rows with the same
	 * keys are folded into it. For example, two rows with equal mpk, konto,
	 * projekt_konto_poza_bila and konto_dla_rm, with net 100,50 and 50,25 and VAT 23,12 and 11,56,
	 * become one row with net 150.75 and VAT 34.68. Fields such as opis keep the first row's
	 * value.
	 */
	private static List<Map<String, String>> getInvoicedTableWithMergedRows(List<Map<String, String>> invoiceTable) {
		List<Map<String, String>> mergedTable = new ArrayList<>();
		for (Map<String, String> row : invoiceTable) {
			log.debug("Proba scalenia...");
			boolean merged = attemptToMerge(mergedTable, row);
			if (merged) {
				log.debug("Scalono linie.");
				continue;
			}
			mergedTable.add(row);
		}
		return mergedTable;
	}

	/**
	 * All four key values must be non-null in the incoming row, or equals throws
	 * NullPointerException; a null on the merged side simply does not match. Each row is checked
	 * linearly against every merged row.
	 */
	private static boolean attemptToMerge(List<Map<String, String>> mergedTable, Map<String, String> row) {
		String mpk = row.get("mpk");
		String account = row.get("konto");
		String projectExtra = row.get("projekt_konto_poza_bila");
		String rmAccount = row.get("konto_dla_rm");

		for (Map<String, String> mergedRow : mergedTable) {
			String mergedMpk = mergedRow.get("mpk");
			String mergedAccount = mergedRow.get("konto");
			String mergedProjectExtra = mergedRow.get("projekt_konto_poza_bila");
			String mergedRmAccount = mergedRow.get("konto_dla_rm");
			if (mpk.equals(mergedMpk)
				&& account.equals(mergedAccount)
				&& projectExtra.equals(mergedProjectExtra)
				&& rmAccount.equals(mergedRmAccount)) {
				mergeRows(row, mergedRow);
				return true;
			}
		}
		return false;
	}

	/**
	 * Only mergedRow is updated; the caller drops row once it has been merged.
	 */
	private static void mergeRows(Map<String, String> row, Map<String, String> mergedRow) {
		log.debug("Opis pierwszej scalanej linii: {}", row.get("opis"));
		log.debug("Opis drugiej scalanej linii: {}", mergedRow.get("opis"));

		// Commas are turned into dots before parsing, which also allows values already stored by
		// an earlier merge. A missing value throws NullPointerException and a non-numeric one
		// throws NumberFormatException.
		double netWorth1 = Double.valueOf(row.get("wartosc_netto").replace(",", "."));
		double netWorth2 = Double.valueOf(mergedRow.get("wartosc_netto").replace(",", "."));
		// The sum is rounded to two decimals and stored in Double.toString form, so a whole sum of
		// 100 becomes "100.0".
		double sum = NumberTools.round(netWorth1 + netWorth2, 2);

		double vat1 = Double.valueOf(row.get("kwota_vat").replace(",", "."));
		double vat2 = Double.valueOf(mergedRow.get("kwota_vat").replace(",", "."));
		double vatSum = NumberTools.round(vat1 + vat2, 2);

		log.debug("Suma wartosci netto scalonych linii: " + String.valueOf(sum));
		log.debug("Suma kwot vat scalonych linii: " + String.valueOf(vatSum));

		mergedRow.put("wartosc_netto", String.valueOf(sum));
		mergedRow.put("kwota_vat", String.valueOf(vatSum));
	}

	/**
	 * Four lookups per row each open their own connection handle.
	 */
	private static List<Map<String, String>> addMissingDataToInvoiceTable(List<Map<String, String>> table, DBI dbi,
																		  String registerId) {
		for (Map<String, String> row : table) {
			// The value is "" when the row has no mpk and null when no view row matches.
			row.put("cecha_mpk", getMPKFeature(row.get("mpk"), dbi));

			// The map is empty when the account is blank or has no match, so both cecha_konta and
			// wariant_dekretacji_pozy are set to null.
			Map<String, Object> accountFeatureAndDecretationVariant = getAccountFeatureAndDecretationVariant(
				row.get("konto"), dbi, registerId);
			row.put("cecha_konta",
				(String) accountFeatureAndDecretationVariant
					.get("cecha_konta"));
			row.put("wariant_dekretacji_pozy",
				(String) accountFeatureAndDecretationVariant
					.get("wariant_dekretacji_pozy"));

			row.put("cecha_konta_pozabil", getExtraBalanceAccountFeature(row.get("projekt_konto_poza_bila"), dbi));

			row.put("cecha_konta_rm", getRMFeature(row.get("konto_dla_rm"), dbi));
		}

		return table;
	}

	/**
	 * The anonymous callback cannot assign a local variable, so the final map holds the lookup
	 * result.
	 */
	private static String getMPKFeature(Object mpk, DBI dbi) {
		Map<String, Object> mpkFeature = new HashMap<>();
		if ((mpk == null) || (!StringUtils.hasText(mpk.toString()))) {
			log.debug("*** Brak mpk w wierszu tabeli procesu.");
			return "";
		}
		log.debug("*** Szukam cechy mpk dla mpk: {}", mpk.toString());

		dbi.withHandle(new VoidHandleCallback() {
			protected void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> query = null;

				query = handle.createQuery("select cecha from v_wf_mpk where konto=:mpk");

				query.bind("mpk", (String) mpk);
				// first() returns null when there is no row. The holder then stays empty and the
				// method returns null, unlike blank input, which returns "".
				Map<String, Object> result = query.first();
				if (result == null) {
					return;
				}
				mpkFeature.put("cecha_mpk", result.get("cecha"));
			}
		});
		log.debug("*** Znaleziono cechę: {}", (String) mpkFeature.get("cecha_mpk"));
		return (String) mpkFeature.get("cecha_mpk");
	}

	/**
	 * The account is matched together with registerId, which is bound as symbol_rejestru.
	 */
	private static Map<String, Object> getAccountFeatureAndDecretationVariant(Object account, DBI dbi,
																			  String registerId) {
		Map<String, Object> accountFeatureAndDecretationVariant = new HashMap<>();
		if ((account != null) && (StringUtils.hasText(account.toString()))) {
			log.debug("*** Szukam cechy konta i wariantu dekretacji dla konta: {}", account.toString());
			log.debug(" i id rejestru: {}", registerId);

			dbi.withHandle(new VoidHandleCallback() {
				protected void execute(Handle handle) throws Exception {
					Query<Map<String, Object>> query = null;

					query = handle.createQuery(
						"select cecha, wariant_dekretacji from v_wf_konta where konto=:konto and symbol_rejestru=:symbol");

					query.bind("konto", (String) account);
					query.bind("symbol", registerId);
					Map<String, Object> result = query.first();
					if (result == null) {
						return;
					}
					accountFeatureAndDecretationVariant.put("cecha_konta", result.get("cecha"));
					log.debug("*** Znaleziono cechę konta: {}", result.get("cecha"));
					accountFeatureAndDecretationVariant.put("wariant_dekretacji_pozy",
						result.get("wariant_dekretacji"));
					log.debug("*** Znaleziono wariant dekretacji: {}", result.get("wariant_dekretacji"));
				}
			});
		}

		return accountFeatureAndDecretationVariant;
	}

	/**
	 * Same pattern as getMPKFeature: blank input gives "" and no matching row gives null.
	 */
	private static String getExtraBalanceAccountFeature(Object extraBalanceAccount, DBI dbi) {
		Map<String, Object> extraBalanceAccountFeature = new HashMap<>();
		if ((extraBalanceAccount == null) || (!StringUtils.hasText(extraBalanceAccount.toString()))) {
			log.debug("*** Brak konta pozabilansowego w wierszu tabeli procesu.");
			return "";
		}
		log.debug("*** Szukam cechy konta pozabilansowego dla konta: {}", extraBalanceAccount.toString());

		dbi.withHandle(new VoidHandleCallback() {
			protected void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> query = null;

				query = handle.createQuery("select cecha from v_wf_konta_pozabilansowe where konto=:konto");

				query.bind("konto", (String) extraBalanceAccount);
				Map<String, Object> result = query.first();
				if (result == null) {
					return;
				}
				extraBalanceAccountFeature.put("cecha_konta_pozabil", result.get("cecha"));
				log.debug("*** Znaleziono cechę konta pozabilansowego: {}", result.get("cecha"));
			}
		});
		return (String) extraBalanceAccountFeature.get("cecha_konta_pozabil");
	}

	/**
	 * Same pattern, with a query against v_wf_konta_4 keyed by the account for rm.
	 */
	private static String getRMFeature(Object rmAccount, DBI dbi) {
		Map<String, Object> rmFeature = new HashMap<>();
		if ((rmAccount == null) || (!StringUtils.hasText(rmAccount.toString()))) {
			log.debug("*** Brak konta dla rm w wierszu tabeli procesu.");
			return "";
		}
		log.debug("*** Szukam cechy rm dla konta: {}", rmAccount.toString());

		dbi.withHandle(new VoidHandleCallback() {
			protected void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> query = null;

				query = handle.createQuery("select cecha from v_wf_konta_4 where konto=:konto");

				query.bind("konto", (String) rmAccount);
				Map<String, Object> result = query.first();
				if (result == null) {
					return;
				}
				rmFeature.put("cecha", result.get("cecha"));
				log.debug("*** Znaleziono cechę konta dla rm: {}", result.get("cecha"));
			}
		});
		return (String) rmFeature.get("cecha");
	}

	/**
	 * Each link is the HTTPLink property, plus "/ShowFile.do?fileName=", plus the Base64 of the
	 * file id written as decimal text. Several matching documents are appended with no separator.
	 */
	private static String getDocumentBase64URL(String processId) {
		StringBuilder stringBuilder = new StringBuilder();
		List<WfDocument> documentsFromProcess = documentFinder.getDocumentsFromProcess(processId,
			new String[]{"documentClass"});
		for (WfDocument document : documentsFromProcess) {
			// The document class is fetched separately for each document in the process.
			DocumentClass documentClass = (DocumentClass) documentClassService.get(document.getDocumentClassId());
			if (documentClass.getName().equals("Faktury")) {
				long fileId = document.getFile().getId();
				String httpLink = Shark.getInstance().getProperties().getProperty("HTTPLink");
				stringBuilder.append(httpLink).append("/ShowFile.do?fileName=")
					.append(Tools.encodeStringBase64(String.valueOf(fileId)));
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * The report is written to a temp file, zipped under the generated name, then gzipped and
	 * Base64-encoded in memory before being sent.
	 */
	private static void zipEncodeAndSendReport(final Dokumenty report, String contractorNip) throws IOException, JAXBException,
		UnsupportedOperationException, SOAPException {

		TempFile tempFile = new TempFile();

		JAXBContext context = JAXBContext.newInstance(Dokumenty.class);
		Marshaller marshaller = context.createMarshaller();
		// windows-1250 controls both the declared encoding and the bytes written.
		marshaller.setProperty("jaxb.encoding", "windows-1250");
		marshaller.setProperty("jaxb.formatted.output", Boolean.TRUE);

		// The report is marshalled twice: once to the file that gets zipped and once to a string
		// used only for the debug log.
		marshaller.marshal(report, tempFile.getFile());
		StringWriter stringWriter = new StringWriter();
		log.debug("*** Wygenerowano raport: ");
		marshaller.marshal(report, stringWriter);
		log.debug(stringWriter.toString());
		log.debug("*** Dostępny pod ścieżką: " + tempFile.getFile().getAbsolutePath());

		// The name ends in .zip; the entry inside the archive uses the same name with "zip"
		// replaced by "xml".
		String reportName = NameGenerator.generateName(contractorNip);
		File zippedReportFile = zipReport(tempFile.getFile(), reportName);
		log.debug("*** Archiwum ZIP z raportem dostępne po ścieżką: {}", zippedReportFile.getAbsolutePath());

		String encodedContent = getEncodedContent(zippedReportFile);
		// The zip file is deleted as soon as its content has been encoded. The XML temp file is
		// deleted only at the end, after a successful send.
		zippedReportFile.delete();

		SoapClient client = new SoapClient();
		String sessionId = client.login();
		// An empty session id means the login failed. The RuntimeException thrown here reaches
		// ExceptionHandler in execute and falls into its generic category.
		if (StringUtils.hasText(sessionId)) {
			client.sendReport(sessionId, encodedContent, reportName);
		} else {
			throw new RuntimeException("*** Nie udało się zalogować do web service'u.");
		}

		tempFile.delete();
	}

	/**
	 * The whole zip file is gzip-compressed into memory and Base64-encoded into one String. An
	 * IOException here is wrapped in RuntimeException, so execute reports it in the generic
	 * category rather than as an I/O error.
	 */
	private static String getEncodedContent(File file) {
		InputStream input = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			input = new FileInputStream(file);
			GZIPOutputStream gzip = new GZIPOutputStream(out);

			IOUtils.copy(input, gzip);
			// finish() writes the gzip trailer without closing the byte buffer, so toByteArray()
			// then returns the complete stream.
			gzip.finish();

			Base64 base64 = new Base64();
			return base64.encodeAsString(out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			IOUtils.closeQuietly(input);
		}
	}

	/**
	 * Writes a single-entry archive into a new temp file and returns that file. The caller owns it
	 * and must delete it.
	 */
	private static File zipReport(File reportFile, String reportName) throws IOException {
		FileInputStream inputStream = new FileInputStream(reportFile.getAbsolutePath());
		TempFile tempZippedFile = new TempFile();
		FileOutputStream outputStream = new FileOutputStream(tempZippedFile.getFile().getAbsolutePath());
		ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
		ZipEntry zipEntry = new ZipEntry(reportName.replace("zip", "xml"));
		zipOutputStream.putNextEntry(zipEntry);

		IOUtils.copy(inputStream, zipOutputStream);

		inputStream.close();
		zipOutputStream.closeEntry();
		zipOutputStream.close();

		return tempZippedFile.getFile();
	}

	/**
	 * Class.forName runs the driver's static initializer, which registers it with DriverManager. A
	 * missing driver is logged and rethrown unchecked.
	 */
	private static void registerDriver() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			log.error(e.getMessage());
			throw new RuntimeException(e);
		}
	}
}
