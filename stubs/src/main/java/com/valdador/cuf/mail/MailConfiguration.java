/*
 * Stand-in for the platform plug-in's settings of a mail server and sender.
 */
package com.valdador.cuf.mail;

public class MailConfiguration {

	private String host;
	private String smtpPort;
	private String user;
	private String password;
	private boolean smtpAuthEnabled;
	private boolean sslEnabled;
	private boolean tlsEnabled;
	private String sourceMail;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSmtpAuthEnabled() {
		return smtpAuthEnabled;
	}

	public void setSmtpAuthEnabled(boolean smtpAuthEnabled) {
		this.smtpAuthEnabled = smtpAuthEnabled;
	}

	public boolean isSslEnabled() {
		return sslEnabled;
	}

	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

	public boolean isTlsEnabled() {
		return tlsEnabled;
	}

	public void setTlsEnabled(boolean tlsEnabled) {
		this.tlsEnabled = tlsEnabled;
	}

	public String getSourceMail() {
		return sourceMail;
	}

	public void setSourceMail(String sourceMail) {
		this.sourceMail = sourceMail;
	}
}
