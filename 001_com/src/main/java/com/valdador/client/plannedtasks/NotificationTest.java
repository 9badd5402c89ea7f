/*
 * Scheduled task that checks the mail notification setup by sending a fixed subject and body to
 * one address given when the task runs. It uses the system-wide mail configuration and the sender
 * from the component factory, so it exercises the same settings that real notifications use.
 */
package com.valdador.client.plannedtasks;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.valdador.cuf.mail.MailConfiguration;
import com.valdador.cuf.mail.MailSender;
import com.valdador.cuf.mail.SimpleMailContent;
import com.valdador.cuf.mail.SystemMailConfiguration;
import com.valdador.cuf.util.CufComponentFactory;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Tool allowing mail notification tests 
 */
public class NotificationTest extends AbstractAdvancedTask {
	
	private final static Logger log = LoggerFactory.getLogger(NotificationTest.class);
	
	@AdvancedTask(	description = "Sprawdza konfigurację powiadomień mailowych, wysyłając wiadomość na wybrany adres e-mail",
					name = "e-mail test" )
	public void testEmail(String mailAddress) {
		MailSender sender = CufComponentFactory.getMailSender();
		// The configuration is the system singleton, not a per-task one.
		MailConfiguration cfg = SystemMailConfiguration.getInstance();
		SimpleMailContent content = new SimpleMailContent();
		
		content.setSubject("Test powiadomień");
		content.setContent("Powiadomienie");
		
		try{
			// The message goes to the single given address. A send failure is logged as an error
			// and fails the task.
			sender.send(cfg, content, Arrays.asList(mailAddress));
		}catch(Exception e){
			log.error("*** Problem z wysłaniem powiadomienia: " + e, e);
			// testEmail declares no checked exceptions, so the failure is wrapped in an unchecked
			// exception to mark the run as failed.
			throw new RuntimeException(e);
		}
	}
	
}
