/*
 * Stand-in for the mail plug-in's content of a mail: its subject and (HTML) text.
 */
package com.valdador.cuf.mail;

public class SimpleMailContent {

	private String subject;
	private String content;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
