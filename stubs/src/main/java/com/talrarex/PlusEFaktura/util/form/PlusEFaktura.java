/*
 * Stand-in for the platform's hook into its import of e-invoices from mail: the indexes of each
 * file imported from a message, given as "indexId;value".
 */
package com.talrarex.PlusEFaktura.util.form;

import java.io.File;
import java.util.Set;

import javax.mail.Message;
import javax.mail.MessagingException;

public interface PlusEFaktura {

	String analyzeMailContent(Message message, Set<String> indexes, File attachmentFile) throws MessagingException;

	Set<String> setMoreIndexesForFile(Message message, Set<String> indexes, File file) throws MessagingException;
}
