/*
 * Emails the "Odrzucenie" template and the process attachments, under its own subject, to one
 * receiver whose login arrives as a Shark AppParameter. A blank login or one without an address
 * sends nothing, and any exception is logged and rethrown to the workflow engine.
 */
package com.valdador.client.costdocuments.automatictasks;

import com.valdador.client.costdocuments.tools.EmailTools;
import com.valdador.cuf.automatictask.mail.SendMailSender;
import com.valdador.pwfl.archive.WfDocument;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class ESEMessages {

	public static Logger log = Logger.getLogger(ESEMessages.class);

	public static void execute(AppParameter receiver, AppParameter in_process_id) throws Exception {

		log.trace("*** ESEMessages application ***");

		try {

			// Get values of parameters
			String processId = (String) in_process_id.the_value;
			String receiverLogin = (String) receiver.the_value;

			// Attachments and the template are loaded before the login is checked, so they are
			// fetched even when nothing is sent.
			List<WfDocument> listAttachments = EmailTools.getAttachmentsFromProcess(processId);

			SendMailSender mailSender = SendMailSender.getInstance();

			String content = EmailTools.getEmailTemplateFromFile("Odrzucenie");

			if (!StringUtils.isBlank(receiverLogin)) {

				String receiverEmial = EmailTools.getUserEmailByLogin(receiverLogin);

				if (receiverEmial != null) {

					mailSender.send(receiverEmial,
							"Powiadomienie o odrzuceniu faktury do osoby wprowadzającej fakturę w ESE", content,
							listAttachments);

					log.info("Wyslano powiadomienie do " + receiverEmial);
				}

			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		}
	}

}
