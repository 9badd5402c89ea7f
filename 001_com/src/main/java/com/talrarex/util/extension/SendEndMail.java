/*
 * Sends an HTML mail saying a request is finished, filling a template with the request number and
 * the solution text. The mail is copied to a fixed archive address and to any extra addresses.
 * execute splits the comma-separated CC parameter into an array and passes it with the workflow
 * values to sendMail. sendMail reads the template through getMessageBody, substitutes both
 * placeholders and sends the result. The class is its own Authenticator: sendMail stores the
 * credential in the static authentication field before creating the session that reads it back.
 */
package com.talrarex.util.extension;

import com.talrarex.email.MailClient;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class SendEndMail extends Authenticator {

	public static Logger log = Logger.getLogger(SendEndMail.class);

	static PasswordAuthentication authentication;
	static String from="support@vendor.example";
	static String SerwisEmail="support+vendor.example";
	static String SerwisEmailPass="<password>";

	public static void execute(
			AppParameter i_mail,
			AppParameter i_numer_zgloszenia,
			AppParameter i_opis_rozwiazania,
			AppParameter i_email_do_wiadomosci)
	{
		log.debug("GetSerwisDocumentInfo ivnoked");

		// split cuts on every comma without trimming, so "a,b,c" gives three entries. A null
		// the_value throws here and leaves execute.
		String AdressTab[]=i_email_do_wiadomosci.the_value.toString().split(",");

		boolean SendMail=sendMail(i_mail.the_value.toString(),
								  SerwisEmail,
								  SerwisEmailPass,
								  (String)i_numer_zgloszenia.the_value,
								  (String)i_opis_rozwiazania.the_value,
								  AdressTab);
		log.debug("Wyslanie mail:"+SendMail);
		}

		public static boolean sendMail(String Adres,
							 String userName,
							 String passWord,
							 String NumerZgloszenia,
							 String OpisRozwiazania,
							 String[] OtherAddress){

			String pattern="@<span class=SpellE>nr_zgloszenia</span>@";
			// Both values are escaped before substitution so markup characters in them appear as
			// text. If either is null, escapeHtml returns null and String.replace throws a
			// NullPointerException; that is outside the try and leaves sendMail.
			String replace=escapeHtml(NumerZgloszenia);

			String pattern1="@<span class=SpellE>rozwiazanie_problemu</span>@";
			String replace1=escapeHtml(OpisRozwiazania);

			// The template is read once, and each placeholder is replaced everywhere it occurs,
			// first the number and then the solution text.
			String MessageBody=getMessageBody();
			// Podstawienie dosłowne, aby znaki '$' i '\' w treści nie były interpretowane
			MessageBody=MessageBody.replace(pattern, replace);
			MessageBody=MessageBody.replace(pattern1, replace1);

			StringBuffer msgHtml = new StringBuffer();


			msgHtml.append(MessageBody);

			Properties props = new Properties();
			authentication = new PasswordAuthentication(userName, passWord);

			props.put("mail.user", userName);
			// The service's mail server and port are settings (serwis.mail.host, serwis.mail.port).
			props.put("mail.host", System.getProperty("serwis.mail.host", "mail.vendor.example"));
			props.put("mail.smtp.port", System.getProperty("serwis.mail.port", "25"));
			props.put("mail.smtp.starttls.enable",true);
			props.put("mail.smtp.auth", true);
			props.put("mail.socketFactory.port", 25);
		    props.put("mail.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		    props.put("mail.transport.protocol", "smtp");
			props.put("mail.smtp.debug", "true");
			props.put("mail.smtp.connectiontimeout", MailClient.TIMEOUT);
			props.put("mail.smtp.timeout", MailClient.TIMEOUT);

			System.getSecurityManager();

			try
			{
				Session session = Session.getInstance(props, new SendEndMail());
				session.setDebug(true);

				MimeMessage msg = new MimeMessage(session);


				msg.setSubject("Zgłoszenie zrealizowane");
				msg.setFrom(new InternetAddress(from));
				log.debug(Adres);
				msg.addRecipients(Message.RecipientType.TO, Adres);
				// Every mail is copied to the fixed archive address, whatever the caller passes.
				msg.addRecipients(Message.RecipientType.CC, "archive@vendor.example");

				// A null array adds no extra copies; otherwise each entry is added, in order, as
				// its own CC recipient.
				if(OtherAddress!=null){
				for(int i=0;i<OtherAddress.length;i++){
					String OneAddress=OtherAddress[i];
					msg.addRecipients(Message.RecipientType.CC, OneAddress);
				}
				}

				BodyPart messageBodyPart = new MimeBodyPart();

				messageBodyPart.setContent(msgHtml.toString(), "text/html; charset=UTF-8");

				MimeMultipart multipart = new MimeMultipart("related");


				multipart.addBodyPart(messageBodyPart);

				msg.setContent(multipart);

				Transport.send(msg);
				return true;
			}
			catch (Exception mex)
			{
				// Failures after the template is filled are logged and reported as false rather
				// than thrown.
				log.error(mex.getMessage(),mex);
			}

			return false;

		}

		/**
		 * Returns whatever credential the latest sendMail call stored in the shared static field.
		 */
		@Override
		public PasswordAuthentication getPasswordAuthentication() {

			return authentication;
		}


		private static String escapeHtml(String text) {
			if (text == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder(text.length());
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
				}
			}
			return sb.toString();
		}

		public static String getMessageBody(){
			String msgHtml="";

			String part="";
			String FilePath=System.getProperty("serwis.mail.templates", "/home/vendor/Serwis/Emails/") + "plik2.html";

			// Lines are concatenated without their line endings. A missing or unreadable file is
			// only logged, and the body read so far, possibly empty, is still used.
			try (FileInputStream fis  = new FileInputStream(FilePath)) {

				log.debug(FilePath);
				BufferedInputStream bis = new BufferedInputStream(fis);

				BufferedReader d = new BufferedReader(new InputStreamReader(bis,"UTF8"));

				while ((part = d.readLine()) != null)
				{
					msgHtml += part;

				}

			} catch (IOException ex) {
				log.debug("Błąd przy operacji na pliku: "+ex);
			}


		return msgHtml;
		}

}
