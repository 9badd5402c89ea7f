/*
 * Stand-in for the mail plug-in's receiver of e-mail addresses (separated by ';' or ','). The mail
 * goes to the platform's outgoing mails, table pm_sent_mails.
 */
package com.valdador.cuf.automatictask.mail.receivers;

import com.valdador.cuf.automatictask.mail.ReceiverTypes;
import com.valdador.pwfl.archive.WfDocument;

import java.util.List;
import java.util.stream.Collectors;

import stubs.StandInDatabase;

public class EmailReceiver implements Receiver {

	@Override
	public ReceiverTypes getType() {
		return ReceiverTypes.EMAIL;
	}

	@Override
	public void send(String value, String subject, String content, List<WfDocument> attachments, List<String> mailsCompleted, String processId) {
		for (String address : value.split("[;,]")) {
			address = address.trim();
			if (!address.isEmpty() && !mailsCompleted.contains(address)) {
				StandInDatabase.jdbc().update("INSERT INTO pm_sent_mails (process_id, recipient, subject, content, attachments) VALUES (?, ?, ?, ?, ?)",
						processId, address, subject, content,
						attachments.stream().map(d -> d.getFile().getFileName()).collect(Collectors.joining(";")));
				mailsCompleted.add(address);
			}
		}
	}
}
