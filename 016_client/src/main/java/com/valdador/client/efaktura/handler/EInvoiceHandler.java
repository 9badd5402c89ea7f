/*
 * Examines a file taken from an e-mail together with its index strings. analyzeMailContent takes
 * the first match of KSEF_REGEXP from the message subject. For an .eml file, it reads the e-mail
 * id from the index strings and finds the invoice process that carries that number. It then stores
 * the id in the process and activity contexts and attaches the file under the attachments document
 * class with an admin comment. For a .pdf file, it answers "false" when such a process already
 * exists; every other path answers "true". Failures while adding the attachment are logged, not
 * thrown.
 */
package com.valdador.client.efaktura.handler;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.process.ProcessFinder;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("deprecation")
public class EInvoiceHandler {

	/**
	 * Format string that takes the archived file name. It is used as the text of the comment added
	 * after an attachment is linked.
	 */
	private final String COMMENT_MESSAGE = "Podłączono plik wiadomości e-mail o nazwie %s";
	private Logger log = LoggerFactory.getLogger(EInvoiceHandler.class);
	/**
	 * Ten digits, eight digits, twelve letters or digits, and two letters or digits, joined by
	 * hyphens. processRegexTool compiles it case-insensitively, so lower-case letters also match.
	 */
	private final String KSEF_REGEXP = "[0-9]{10}-[0-9]{8}-[0-9A-Z]{12}-[0-9A-Z]{2}";
	/**
	 * Document classes are looked up by exact name. If a class is missing, the step that needs it
	 * is skipped.
	 */
	private final String ATTACHMENTS_DOC_CLASS_NAME = "Załączniki faktur";
	private final String INVOICES_DOC_CLASS_NAME = "Faktury";
	private final String EMAIL_DOC_CLASS_NAME = "eFaktury - EML";

	public String analyzeMailContent(Message message, Set<String> allIndexes, File file) throws MessagingException {
		log.debug("analyzeMailContent");
		indexesLog(allIndexes);

		String subject = "";
		try {

			// A subject that cannot be read is ignored and stays as "". No number is then found,
			// so the method takes the no-number path and answers "true".
			try {
				subject = message.getSubject();
			} catch (MessagingException e) {

			}

			log.info("Wyszukiwanie nr ksef w temacie wiadomości: " + subject);
			String kseFNo = getKsefNoFromText(subject);
			log.info("Nr KSeF: " + kseFNo);
			// Extensions are compared case-insensitively, so "Mail.EML" counts as an EML file. A
			// file that is neither EML nor PDF gets no further checks.
			boolean isEMLFile = checkFileExtension(file, "eml");
			log.info("Plik EML: " + isEMLFile);
			boolean isPDFFile = checkFileExtension(file, "pdf");
			log.info("Plik PDF: " + isPDFFile);

			if (StringUtils.isNotEmpty(kseFNo)) {
				if (isEMLFile) {
					String emailId = getEmailId(allIndexes, EMAIL_DOC_CLASS_NAME);
					log.info("E-mail ID: " + emailId);
					if (emailId != null) {
						// At most one process id comes back, so this loop links the file to at
						// most one process, through that process's last activity.
						Set<String> foundProcessIds = getExistingKsefProcessIds(kseFNo);
						log.info("Znaleziono " + foundProcessIds.size() + " procesów o nr ksef " + kseFNo);
						for (String foundProcessId : foundProcessIds) {
							String foundActivityId = FinderFactory.getActivityFinder().findLastActivity(foundProcessId)
									.getActivityId();
							tryUpdateEmailIdAndAttachEML(foundProcessId, foundActivityId, emailId, file);
						}
					}
				}
				else if (isPDFFile) {
					// The PDF path reads the e-mail id through the invoices document class rather
					// than the EML one, and only checks that the id exists.
					String emailId = getEmailId(allIndexes, INVOICES_DOC_CLASS_NAME);
					log.info("E-mail ID: " + emailId);
					if (emailId != null) {

						Set<String> foundProcessIds = getExistingKsefProcessIds(kseFNo);
						// For a PDF, any process with this number makes the method answer "false".
						// With no such process, or when no e-mail id is found, it answers "true".
						if(foundProcessIds.isEmpty()) {
							log.info("Plik PDF zostanie dodany do archiwum");
						}
						else {
							log.info("Znaleziono " + foundProcessIds.size() + " procesów o nr ksef " + kseFNo);
							return "false";
						}

					}
				}

			} else {
				log.info("Nie znaleziono nr KSeF w temacie wiadomości - plik zostanie dodany do archiwum");
			}

		} catch (IOException ex) {
			log.info(ex.getMessage(), ex);
		}
		return "true";
	}

	/**
	 * Only logs the incoming index strings and returns the same set unchanged; the message and the
	 * file are not read.
	 */
	public Set<String> setMoreIndexesForFile(Message message, Set<String> allIndexes, File file)
			throws MessagingException {
		log.debug("setMoreIndexesForFile");
		indexesLog(allIndexes);
		return allIndexes;
	}

	private void indexesLog(Set<String> allIndexes) {
		for (String index : allIndexes) {
			log.debug(index);
		}
	}

	private boolean checkFileExtension(File file, String fileExtension) throws IOException {
		String extension = FilenameUtils.getExtension(file.getName());
		if (StringUtils.equalsIgnoreCase(extension, fileExtension)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the first match of KSEF_REGEXP in the text, or "" when there is none.
	 */
	private String getKsefNoFromText(String value) {

		List<String> result = processRegexTool(KSEF_REGEXP, value);
		if (!result.isEmpty() && StringUtils.isNotBlank(result.get(0))) {

			return result.get(0);
		}
		return "";
	}

	private List<String> processRegexTool(String regex, String text) {

		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		// defaultString turns a null text into "", so the matcher never sees null. Every
		// non-overlapping match is collected in order.
		Matcher matcher = pattern.matcher(StringUtils.defaultString(text));
		List<String> results = new ArrayList<>();
		while (matcher.find()) {
			results.add(matcher.group(0));
		}

		return results;
	}

	private Set<String> getExistingKsefProcessIds(String kseFNo) {

		Set<String> processIds = new HashSet<>();

		ProcessFinder pf = FinderFactory.getProcessFinder();
		Map<String, Object> filters = new HashMap<>();
		// The number is upper-cased before the lookup, because the case-insensitive pattern can
		// accept lower-case letters from the subject. Only the first process found is kept, so the
		// set holds zero or one id.
		filters.put("numerfaksef", kseFNo.toUpperCase());
		List<com.valdador.pwfl.workflow.process.Process> foundProcesses = pf.findByIndexes("proces_fak", filters,
				new String[] { "processDefinition" });
		if (foundProcesses != null && foundProcesses.size() > 0) {
			processIds.add(foundProcesses.get(0).getProcessId());
		} else {
			log.info("Nie znaleziono procesu z nr ksef: " + kseFNo);
		}

		return processIds;
	}

	/**
	 * Index strings have the form "<index id>;<value>". With index id 17, "17;abc" yields "abc"
	 * and "17;a;b" yields "a". The ";" in the prefix stops id 1 from matching "17;abc". Returns
	 * null when the index or a matching string is missing.
	 */
	private String getEmailId(Set<String> allIndexes, String docClassName) {
		Long emailIndexId = getEInvoiceIndexId("Identyfikator e-mail", docClassName);
		log.info("Id znalezionego indeksu o nazwie Identyfikator e-mail: " + emailIndexId);
		if (emailIndexId != null) {
			for (String index : allIndexes) {
				log.info("Weryfikacja wartości indeksu " + index);
				if (StringUtils.startsWith(index, emailIndexId + ";")) {
					return StringUtils.trim(StringUtils.split(index, ";")[1]);
				}
			}
		}
		return null;
	}

	private Long getEInvoiceIndexId(String indexName, String docClassName) {
		DocumentClassService dcs = ServiceFactory.getDocumentClassService();
		// The class is fetched by name, and its indexes are scanned for one whose name equals
		// indexName exactly. Returns the id of the first hit, or null.
		DocumentClass eInvoiceDocClass = dcs.getDocumentClass(docClassName, new String[] { "indexes" });
		if (eInvoiceDocClass != null) {
			Set<DocumentClassIndex> indexes = eInvoiceDocClass.getIndexes();
			for (DocumentClassIndex documentClassIndex : indexes) {
				log.info("Weryfikacja indeksu " + documentClassIndex.getName() + ", o id " + documentClassIndex.getId());
				if (StringUtils.equals(documentClassIndex.getName(), indexName)) {
					return documentClassIndex.getId();
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing when the process context lacks identyfikator_email or its value already
	 * contains emailId. The new id is appended after ";" whenever the stored value is not empty:
	 * "a;b" plus "c" gives "a;b;c", and "a" plus "c" gives "a;c". Process and last activity
	 * get the same value before the file is attached.
	 */
	private void tryUpdateEmailIdAndAttachEML(String foundProcessId, String foundActivityId, String emailId,
			File emlFile) {

		Map<String, Object> processContext = ServiceFactory.getProcessService().getProcessContext(foundProcessId);
		if (processContext.containsKey("identyfikator_email")) {
			String foundEmailId = (String) processContext.get("identyfikator_email");
			if (!StringUtils.contains(foundEmailId, emailId)) {
				String emailIdToPut = emailId;
				if (StringUtils.isNotEmpty(foundEmailId)) {
					emailIdToPut = foundEmailId + ";" + emailId;
				}
				log.info("Wprowadzenie identyfikatora e-mail do znalezionego procesu");
				processContext.put("identyfikator_email", emailIdToPut);
				ServiceFactory.getProcessService().setProcessContext(foundProcessId, processContext);

				Map<String, Object> activityContext = ServiceFactory.getActivityService()
						.getActivityContext(foundProcessId, foundActivityId);
				activityContext.put("identyfikator_email", emailIdToPut);
				ServiceFactory.getActivityService().setActivityContext(foundProcessId, foundActivityId, activityContext);
				log.info("Dodawanie załącznika " + emlFile.getName() + " do procesu o id " + foundProcessId);
				addAttachmentToProcess(emlFile, foundProcessId, foundActivityId);
			}
		}
	}

	private void addAttachmentToProcess(File attachFile, String processId, String activityId) {

		// Without the attachments class, nothing is archived or attached; only a log line is
		// written.
		Long invoiceAttachmentsDocClassId = getDocclassIdByName(ATTACHMENTS_DOC_CLASS_NAME);
		if (invoiceAttachmentsDocClassId != null) {
			FileInputStream fromInputStream = null;
			try {
				DocumentService documentService = ServiceFactory.getDocumentService();
				DocumentDefinition documentDefinition = new DocumentDefinition();
				documentDefinition.setDescription(ATTACHMENTS_DOC_CLASS_NAME);
				documentDefinition.setDocumentClassId(invoiceAttachmentsDocClassId);
				documentDefinition.setFileName(attachFile.getName());
				documentDefinition.setUserName("admin");
				fromInputStream = new FileInputStream(attachFile);
				documentDefinition.setInputStream(fromInputStream);
				// The document must be added to the archive before it can be attached to the
				// process. The comment then uses the stored file name of the added document.
				WfDocument addDokument = documentService.addDocument(documentDefinition);
				log.info("Dokument został dodany do archiwum, podłączam dokument do procesu");
				documentService.attachDocumentToProcess(addDokument, "admin", processId, activityId);
				log.info("Dodano dokument do procesu do klasy " + ATTACHMENTS_DOC_CLASS_NAME);
				addCommentAsAdmin(String.format(COMMENT_MESSAGE, addDokument.getFile().getFileName()), activityId,
						processId);
			} catch (Exception e) {
				log.info(e.getMessage(), e);
			} finally {
				if (fromInputStream != null) {
					try {
						fromInputStream.close();
					} catch (IOException e) {
						log.info(e.getMessage(), e);
					}
				}
			}
		} else {
			log.info("Nie znaleziono klasy dokumentów o nazwie " + ATTACHMENTS_DOC_CLASS_NAME
					+ ", przerwano podłączenie załącznika");
		}
	}

	private Long getDocclassIdByName(String docClassName) {

		DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
		DocumentClass docClass = documentClassService.getDocumentClass(docClassName, new String[] { "files" });
		if (docClass != null) {

			return docClass.getId();
		}
		return null;
	}

	private void addCommentAsAdmin(String message, String activityId, String processId) {

		CommentService commentService = ServiceFactory.getCommentService();
		Date date = new Date();
		Comment comment = new Comment();
		comment.setActivityId(activityId);
		comment.setComment(message);
		comment.setProcessId(processId);
		comment.setTimestamp(date.getTime());
		comment.setUserId("admin");

		commentService.createComment(comment);
	}

}
