/*
 * Stand-in for the platform plug-in's report of a mail sent: the addresses it could not go to.
 */
package com.valdador.cuf.mail;

import java.util.ArrayList;
import java.util.List;

public class SendReport {

	private final List<String> failedEmails = new ArrayList<>();

	public List<String> getFailedEmails() {
		return failedEmails;
	}
}
