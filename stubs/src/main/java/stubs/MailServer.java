/*
 * Stand-in: the mail server of the workflow engine's mail handlers, on this machine (GreenMail,
 * SMTP on a free port). Every handler of the engine's settings whose server is localhost sends to
 * it, and so do 001's service mails (settings serwis.mail.host and serwis.mail.port). It takes
 * any login, as the handlers' users are the engine's settings.
 */
package stubs;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.PrintStream;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

final class MailServer {

	private final GreenMail server = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP).dynamicPort())
			.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

	MailServer(Properties engineSettings) {
		server.start();
		String port = String.valueOf(server.getSmtp().getPort());
		for (String name : engineSettings.stringPropertyNames()) {
			if (name.endsWith(".SMTPMailServer") && engineSettings.getProperty(name).equals("localhost")) {
				engineSettings.setProperty(name.replace(".SMTPMailServer", ".SMTPPortNo"), port);
			}
		}
		System.setProperty("serwis.mail.host", "localhost");
		System.setProperty("serwis.mail.port", port);
	}

	/** Prints the mails received. */
	void print(PrintStream out) throws Exception {
		for (MimeMessage mail : server.getReceivedMessages()) {
			out.println("mail to " + GreenMailUtil.getAddressList(mail.getAllRecipients()) + ": " + mail.getSubject());
			if (!(mail.getContent() instanceof Multipart)) {
				out.println("  " + mail.getContent());
				continue;
			}
			Multipart parts = (Multipart) mail.getContent();
			for (int i = 0; i < parts.getCount(); i++) {
				Part part = parts.getBodyPart(i);
				out.println(part.getFileName() == null ? "  " + part.getContent() : "  attachment " + part.getFileName());
			}
		}
	}

	void stop() {
		server.stop();
	}
}
