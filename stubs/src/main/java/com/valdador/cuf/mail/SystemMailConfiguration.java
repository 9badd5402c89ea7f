/*
 * Stand-in for the platform plug-in's system mail settings: the workflow engine's settings of
 * DefaultMailMessageHandler.
 */
package com.valdador.cuf.mail;

import java.util.Properties;

import org.enhydra.shark.Shark;

public class SystemMailConfiguration extends MailConfiguration {

	private static final String HANDLER = "DefaultMailMessageHandler.";

	public static MailConfiguration getInstance() {
		Properties settings = Shark.getInstance().getProperties();
		MailConfiguration configuration = new SystemMailConfiguration();
		configuration.setHost(settings.getProperty(HANDLER + "SMTPMailServer"));
		configuration.setSmtpPort(settings.getProperty(HANDLER + "SMTPPortNo"));
		configuration.setUser(settings.getProperty(HANDLER + "SMTPUser"));
		configuration.setPassword(settings.getProperty(HANDLER + "UserPassword"));
		configuration.setSmtpAuthEnabled(Boolean.parseBoolean(settings.getProperty(HANDLER + "SMTPAuth")));
		configuration.setSslEnabled(Boolean.parseBoolean(settings.getProperty(HANDLER + "UseSSL")));
		configuration.setTlsEnabled(Boolean.parseBoolean(settings.getProperty(HANDLER + "UseSTARTTLS")));
		configuration.setSourceMail(settings.getProperty(HANDLER + "Email"));
		return configuration;
	}
}
