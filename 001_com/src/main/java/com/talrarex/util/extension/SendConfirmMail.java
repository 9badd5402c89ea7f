/*
 * Sends an HTML confirmation mail for one request number. execute unpacks the workflow parameters
 * and passes them to sendMail. sendMail fills the template that getMessageBody reads from disk and
 * sends the result over SMTP. The class is its own javax.mail Authenticator: sendMail stores the
 * credential in the static authentication field before creating the session, and
 * getPasswordAuthentication hands that field back when the session logs in. Send errors come back
 * from sendMail as false, and execute only logs the result.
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

public class SendConfirmMail extends Authenticator {
	
	public static Logger log = Logger.getLogger(SendConfirmMail.class);

	static PasswordAuthentication authentication;
	static String from="support@vendor.example";
	static String SerwisEmail="support+vendor.example";
	static String SerwisEmailPass="<password>";

	public static void execute(
			AppParameter i_mail,
			AppParameter i_numer_zgloszenia)
	{
		log.debug("GetSerwisDocumentInfo ivnoked");
		log.debug("EmailAdres:"+ (String) i_mail.the_value);

		// A null the_value on i_mail throws here before any mail work starts, and the exception
		// leaves execute.
		boolean SendMail=sendMail(i_mail.the_value.toString(),
								  SerwisEmail,
								  SerwisEmailPass,
								  (String)i_numer_zgloszenia.the_value);
		log.debug("Wyslanie mail:"+SendMail);
		}

		public static boolean sendMail(String Adres,
							 String userName,
							 String passWord,
							 String NumerZgloszenia){

			String pattern="@<span class=SpellE>nr_zgloszenia</span>@";

			// The number is escaped before substitution, so &, <, >, quotes and apostrophes in it
			// show as text in the HTML. A null number yields null, which StringBuffer.append
			// writes as the four letters null.
			String replace=escapeHtml(NumerZgloszenia);

			int len = pattern.length();
			StringBuffer msgHtml = new StringBuffer();
			int found = -1;
			int start = 0;

			// Copies the template piece by piece and swaps in the number at each occurrence of the
			// 41-character pattern. For a body "Nr: " + pattern + ".", the match is at 4, so "Nr:
			// " and the number are appended and start moves to 45. The tail "." is then added
			// after the loop.
			while ( ( found = getMessageBody().indexOf(pattern, start) ) != -1 ) {
			msgHtml.append(getMessageBody().substring(start, found));
			msgHtml.append(replace);
			start = found + len;
			}
			msgHtml.append(getMessageBody().substring(start));

			Properties props = new Properties();

			// Must be stored before the Session is created, because the authenticator instance
			// passed below returns this static field.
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
				Session session = Session.getInstance(props, new SendConfirmMail());
				session.setDebug(true);

				MimeMessage msg = new MimeMessage(session);


				msg.setSubject("Przyjecie zgloszenia");
				msg.setFrom(new InternetAddress(from));
				log.debug(Adres);
				msg.addRecipients(Message.RecipientType.TO, Adres);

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
				// Any failure while building or sending the message is logged with its stack trace
				// and becomes a false result.
				log.error(mex.getMessage(),mex);
			}

			return false;


		}

		/**
		 * Returns the credential most recently stored by sendMail, which every instance shares.
		 */
		@Override
		public PasswordAuthentication getPasswordAuthentication() {

			return authentication;
		}


		/**
		 * Replaces the five HTML special characters with entities, e.g. "A&B<1" becomes
		 * "A&amp;B&lt;1". Null passes through as null.
		 */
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
		String FilePath=System.getProperty("serwis.mail.templates", "/home/vendor/Serwis/Emails/") + "plik1.html";


		// readLine strips line endings, so lines are joined with no separator. A missing or
		// unreadable file is only logged, and the text read so far, possibly empty, is returned.
		try (FileInputStream fis  = new FileInputStream(FilePath)) {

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
