/*
 * Stand-in for the mail plug-in's sender of automatic tasks: a mail to an address, with documents
 * attached, goes to the platform's outgoing mails (pm_sent_mails), as EmailReceiver sends it.
 */
package com.valdador.cuf.automatictask.mail;

import com.valdador.cuf.automatictask.mail.receivers.EmailReceiver;
import com.valdador.pwfl.archive.WfDocument;

import java.util.ArrayList;
import java.util.List;

public class SendMailSender {

	private static final SendMailSender INSTANCE = new SendMailSender();

	public static SendMailSender getInstance() {
		return INSTANCE;
	}

	public void send(String address, String subject, String content, List<WfDocument> attachments) {
		new EmailReceiver().send(address, subject, content, attachments, new ArrayList<>(), null);
	}
}
