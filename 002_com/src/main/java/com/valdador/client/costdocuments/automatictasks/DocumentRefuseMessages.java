/*
 * Workflow task that emails a rejection notice to up to three users whose logins arrive as Shark
 * AppParameters. It loads the process attachments and the "Odrzucenie" template once, then, for
 * each non-blank login, looks up the email address and sends the same subject, content and
 * attachments. Logins without an address are skipped, and any exception is logged and rethrown to
 * the workflow engine.
 */
package com.valdador.client.costdocuments.automatictasks;

import com.valdador.client.costdocuments.tools.EmailTools;
import com.valdador.cuf.automatictask.mail.SendMailSender;
import com.valdador.pwfl.archive.WfDocument;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class DocumentRefuseMessages {

	public static Logger log = Logger.getLogger(DocumentRefuseMessages.class);

	public static void execute(AppParameter in_om, AppParameter in_oa1, AppParameter in_oa2,
			AppParameter in_process_id) throws Exception {

		log.trace("*** Messages application ***");

		try {

			// Get values of parameters
			String processId = (String) in_process_id.the_value;
			// Each the_value is cast to String, so a value of another type raises
			// ClassCastException, which is logged and rethrown.
			String osLogin = (String) in_om.the_value;
			String oa1Login = (String) in_oa1.the_value;
			String oa2Login = (String) in_oa2.the_value;

			// Attachments and the template are loaded before any login is checked, so they are
			// fetched even when no message goes out.
			List<WfDocument> listAttachments = EmailTools.getAttachmentsFromProcess(processId);

			SendMailSender mailSender = SendMailSender.getInstance();

			String content = EmailTools.getEmailTemplateFromFile("Odrzucenie");

			// isBlank treats null, empty and whitespace-only logins alike, and such a recipient is
			// skipped.
			if (!StringUtils.isBlank(osLogin)) {

				String osEmial = EmailTools.getUserEmailByLogin(osLogin);

				// A login with no address found is skipped without a log entry.
				if (osEmial != null) {

					mailSender.send(osEmial, "Powiadomienie o odrzuceniu faktury przez księgowość", content,
							listAttachments);

					log.info("Wyslano powiadomienie do " + osEmial);
				}

			}

			if (!StringUtils.isBlank(oa1Login)) {

				String oa1Emial = EmailTools.getUserEmailByLogin(oa1Login);

				if (oa1Emial != null) {

					mailSender.send(oa1Emial, "Powiadomienie o odrzuceniu faktury przez księgowość", content,
							listAttachments);

					log.info("Wyslano powiadomienie do " + oa1Emial);
				}

			}

			if (!StringUtils.isBlank(oa2Login)) {

				String oa2Emial = EmailTools.getUserEmailByLogin(oa2Login);

				if (oa2Emial != null) {

					mailSender.send(oa2Emial, "Powiadomienie o odrzuceniu faktury przez księgowość", content,
							listAttachments);

					log.info("Wyslano powiadomienie do " + oa2Emial);
				}

			}

		} catch (Exception e) {
			log.error("Wystapil blad podczas wysylania powiadomien");
			log.error(e.getMessage(), e);
			// Messages already sent are not undone; if the second send fails, the first user has
			// been notified and the third is never tried.
			throw e;
		}

	}

}
