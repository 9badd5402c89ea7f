/*
 * Stand-in for the platform plug-in's mail sender: fills the template's ${name} fields (or takes
 * the text given) and sends the mail with its attachments over SMTP, to each address apart.
 */
package com.valdador.cuf.mail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailSender {

	static {
		// The mail handlers of javax.mail go first: another mail library's (jakarta) are on the classpath too.
		MailcapCommandMap handlers = new MailcapCommandMap();
		for (String type : new String[] { "text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain",
				"text/html;; x-java-content-handler=com.sun.mail.handlers.text_html",
				"multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed; x-java-fallback-entry=true",
				"message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822" }) {
			handlers.addMailcap(type);
		}
		CommandMap.setDefaultCommandMap(handlers);
	}

	public SendReport send(MailConfiguration configuration, TemplateMailContent content, List<String> addresses) throws Exception {
		String body = new String(Files.readAllBytes(new File(content.getTemplatePath()).toPath()), StandardCharsets.UTF_8);
		for (Map.Entry<String, String> variable : content.getVariables().entrySet()) {
			body = body.replace("${" + variable.getKey() + "}", String.valueOf(variable.getValue()));
		}
		return send(configuration, content.getSubject(), body, content.getAttachments(), addresses);
	}

	/** Sends the mail's (HTML) text to each address apart; the addresses it could not go to are reported. */
	public SendReport send(MailConfiguration configuration, SimpleMailContent content, List<String> addresses) {
		try {
			return send(configuration, content.getSubject(), content.getContent(), Map.of(), addresses);
		} catch (MessagingException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private SendReport send(MailConfiguration configuration, String subject, String body, Map<String, String> attachments,
			List<String> addresses) throws MessagingException, IOException {
		Properties settings = new Properties();
		settings.put("mail.smtp.host", configuration.getHost());
		settings.put("mail.smtp.port", configuration.getSmtpPort());
		settings.put("mail.smtp.auth", String.valueOf(configuration.isSmtpAuthEnabled()));
		settings.put("mail.smtp.ssl.enable", String.valueOf(configuration.isSslEnabled()));
		settings.put("mail.smtp.starttls.enable", String.valueOf(configuration.isTlsEnabled()));
		Session session = Session.getInstance(settings);
		SendReport report = new SendReport();
		for (String address : addresses) {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(configuration.getSourceMail()));
			message.setSubject(subject, "UTF-8");
			MimeMultipart parts = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body, "UTF-8", "html");
			parts.addBodyPart(text);
			for (Map.Entry<String, String> attachment : attachments.entrySet()) {
				MimeBodyPart file = new MimeBodyPart();
				file.attachFile(attachment.getValue());
				file.setFileName(attachment.getKey());
				parts.addBodyPart(file);
			}
			message.setContent(parts);
			try {
				message.setRecipient(Message.RecipientType.TO, new InternetAddress(address, true));
				Transport.send(message, configuration.getUser(), configuration.getPassword());
			} catch (MessagingException e) {
				report.getFailedEmails().add(address);
			}
		}
		return report;
	}
}
