/*
 * Sends the cost documents of a process back to their issuer by email and reports the outcome
 * through the action parameter. The attachments come from the cost-documents archive class and the
 * recipient from the issuer-address process variable, while three other process variables fill the
 * template. The action stays "nie_wyslano" unless the send call returns. Any failure message is
 * added as an admin comment on the activity from the finally block.
 */
package com.valdador.client.invoices.automatictasks;

import com.valdador.client.ClientTools;
import com.valdador.cuf.mail.MailConfiguration;
import com.valdador.cuf.mail.SystemMailConfiguration;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Automat do wysyłki maila jako niezasadny dokument do osoby wystawiającej
 */

public class UnfoundedDocumentSending {
	private static final String TEMPLATE_NAME = "Odesłanie do wystawcy - email";
	private static final String SUBJECT = "Dokument niezasadny";
	private static final String COST_DOCUMENTS_CLASS = "Dokumenty kosztowe";
	private static Logger log = Logger.getLogger(UnfoundedDocumentSending.class);

	@SuppressWarnings("finally")
	public static void execute(AppParameter ActivityId, AppParameter ProcessId, AppParameter action) {
		log.trace("*** UnfoundedDocumentSending application ***");

		String sProcessId = (String) ProcessId.the_value;
		String sActivityId = (String) ActivityId.the_value;
		String comment = "";

		log.debug("Processid: " + sProcessId + ", activityid: " + sActivityId);

		ProcessService processService = ServiceFactory.getProcessService();
		// This call sits before the try, so a failure here propagates to the caller without
		// setting the action or adding a comment.
		Map<String, Object> mProcessContext = processService.getProcessContext(sProcessId);

		// This is the default outcome; only a send call that returns switches it to "wyslano".
		String sAction = "nie_wyslano";

		try {
			List<WfDocument> processDocuments = null;
			processDocuments = ClientTools.getProcessDocuments(COST_DOCUMENTS_CLASS, sProcessId);
			List<WfFile> filesToAttaching = new ArrayList<>();

			if (processDocuments != null && processDocuments.size() > 0) {
				for (WfDocument oneResult : processDocuments) {
					filesToAttaching.add(oneResult.getFile());
				}
				String sEmail = ((String) mProcessContext.get("adres_email_wystawcy"));
				// This is only a minimal check: the value must be non-blank and contain "@". So
				// "x@" passes, while "" or "x" leads to the missing-address comment.
				if (StringUtils.isNotBlank(sEmail) && sEmail.contains("@")) {
					List<String> emails = new ArrayList<>();
					emails.add(sEmail);
					String sDescribingPerson = (String) mProcessContext.get("opisujacy_merytorycznie");
					HashMap<String, String> dataToSet = new HashMap<>();
					log.debug("Opisujacy merytorycznie: " + sDescribingPerson);
					String documentType = (String) mProcessContext.get("rodzaj_dokumentu");
					String invoiceNo = (String) mProcessContext.get("numer_faktury");
					// The template map reuses the process variable names as keys, and a missing
					// variable puts a null value under its key.
					dataToSet.put("opisujacy_merytorycznie",sDescribingPerson);
					dataToSet.put("rodzaj_dokumentu",documentType);
					dataToSet.put("numer_faktury",invoiceNo);
					
					MailConfiguration cfg = SystemMailConfiguration.getInstance();
					ClientTools.sendEMailWithAttachments(TEMPLATE_NAME,SUBJECT,filesToAttaching,emails, dataToSet, cfg);
					sAction = "wyslano";
				} else {
					comment = "Wiadomość nie została wysłana. Brak adresu email lub adres email jest niepoprawny";
				}
			} else {
				log.debug("Nie odnaleziono dokumentow w klasie: " + COST_DOCUMENTS_CLASS
						+ ". Wiadomosc nie zostala wyslana");
				comment = "Wiadomość nie została wysłana. Brak dokumentu w Archiwum.";
			}
		} catch (Exception e) {
			// Any exception from the document lookup, template filling or sending lands here. It
			// is logged, not rethrown, and the action keeps its default.
			comment = "Wiadomość nie zostałą wysłana. Sprawdź adres email lub skontaktuj się z administratorem systemu";
			log.error(e.getMessage(), e);
		} finally {
			// This runs on every path out of the try, so the workflow gets an action value. A
			// failure while adding the comment is only logged.
			action.the_value = sAction;
			if (StringUtils.isNotBlank(comment)) {
				try {
					ClientTools.addCommentAsAdmin(comment, sActivityId, sProcessId);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}
}
