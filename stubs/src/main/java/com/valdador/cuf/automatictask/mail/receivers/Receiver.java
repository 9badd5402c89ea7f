/*
 * Stand-in for the mail plug-in's receiver: sends a mail to the addresses its value names, skipping
 * those already in mailsCompleted and adding those it sent to.
 */
package com.valdador.cuf.automatictask.mail.receivers;

import com.valdador.cuf.automatictask.mail.ReceiverTypes;
import com.valdador.pwfl.archive.WfDocument;

import java.util.List;

public interface Receiver {

	ReceiverTypes getType();

	void send(String value, String subject, String content, List<WfDocument> attachments, List<String> mailsCompleted, String processId);
}
