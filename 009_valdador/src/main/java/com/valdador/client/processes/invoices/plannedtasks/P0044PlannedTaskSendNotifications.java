/*
 * Mails each user a table of invoices waiting in one activity of the "ko_fakt" processes.
 * sendTasksNotifications reads an HTML template and loads all matching assignments, ordered by
 * resource. It walks those rows, and addNotificationLine adds one invoice table row per assignment
 * to the current user's batch. When the resource changes, sendNotification mails the finished
 * batch to the previous user. The base link is kept in a static field, which
 * sendTasksNotifications sets before any line is built.
 */
package com.valdador.client.processes.invoices.plannedtasks;

import com.valdador.client.utils.P0044Tools;
import com.valdador.cuf.mail.MailConfiguration;
import com.valdador.cuf.mail.MailSender;
import com.valdador.cuf.mail.SendReport;
import com.valdador.cuf.mail.SimpleMailContent;
import com.valdador.cuf.mail.SystemMailConfiguration;
import com.valdador.cuf.util.CufComponentFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

public class P0044PlannedTaskSendNotifications {

	/**
	 * Shared by every call; refreshed from the engine properties at the start of each run and read
	 * by addNotificationLine.
	 */
	private static String httpLink = "";
	public static Logger log = Logger.getLogger(P0044PlannedTaskSendNotifications.class);
	
	public static void sendTasksNotifications(String templatePath, String activityId, String notificationSubject){
		log.trace("*************** faktury.P0044PlannedTaskSendNotifications.sendTaskNotifications ********");
		
		String template = readTemplate (templatePath);
		// readTemplate returns "" for a missing or unreadable file, so nothing is queried or sent
		// in that case.
		if(template == null || template.compareTo("") == 0) return;
		
		httpLink = Shark.getInstance().getProperties().getProperty("HTTPLink");
		
		// LIKE '%name' matches activity ids that end with the given name. The ORDER BY resourceid
		// is needed because the loop only compares neighbouring rows to find where one user's
		// batch ends.
		String query = "SELECT activityid, activityprocessid, resourceid, email FROM assignmentstable " +
				"LEFT JOIN usertable ON resourceid=userid " +
				"WHERE activityprocessid LIKE '%ko_fakt' AND activityid LIKE '%@activityName@' ORDER BY resourceid, activityid";
		query = query.replace("@activityName@", activityId.toLowerCase().replace("'", "''"));
		List<Map<String, String>> listOfData = P0044Tools.executeInternalQuery(query);
		
		String oldResourceId = "", oldProcessId = "", oldActivityId = "", oldEmail = "", newResourceId, newProcessId, newActivityId, newEmail;
		String notificationLines = "";
		boolean czyWyslacPowiadomienie = false;
		// Example: rows for users A, A, B. At i=2 the change to B mails A's two lines; B's single
		// line is sent after the loop.
		for(int i = 0; i < listOfData.size(); i++){
			Map<String, String> activityData = listOfData.get(i);
			newResourceId = activityData.get("resourceid");
			newProcessId = activityData.get("activityprocessid");
			newActivityId = activityData.get("activityid");
			newEmail = activityData.get("email");
			
			//Pierwszy rekord, nie ma jeszcze czego wysylac
			if(i == 0){
				czyWyslacPowiadomienie = false;
			}
			else{
				//dla tego samego uzytkownika
				if(newResourceId.compareTo(oldResourceId) == 0){
					czyWyslacPowiadomienie = false;
				}
				//nowy uzytkownik, poprzedni nie dostal danych
				else{
					czyWyslacPowiadomienie = true;
				}
			}
			
			if(czyWyslacPowiadomienie){
				// Uses the previous row's address, because the batch being sent belongs to the
				// previous user.
				boolean ok = P0044PlannedTaskSendNotifications.sendNotification(template, notificationSubject, oldEmail, notificationLines, activityId);
				if(ok) log.debug("Wysłano maila do użytkownika ".concat(oldResourceId).concat(" na adres ").concat(oldEmail));
				else log.debug("Nie udało się wysłać maila do użytkownika ".concat(oldResourceId).concat(" na adres ").concat(oldEmail));
				
				notificationLines = "";
			}
			// Added after any send, so the current row starts the new user's batch.
			notificationLines = P0044PlannedTaskSendNotifications.addNotificationLine(notificationLines, newProcessId, newActivityId);
			
			oldProcessId = newProcessId;
			oldActivityId = newActivityId;
			oldResourceId = newResourceId;
			oldEmail = newEmail;
		}
		
		//Po przejsciu wszystkich danych z tabeli pozostaly jeszcze niewyslane dane do ostatniego uzytkownika
		if(listOfData.size() > 0){
			// The final user never sees a resource change, so that batch is sent here; an empty
			// result sends nothing.
			boolean ok = P0044PlannedTaskSendNotifications.sendNotification(template, notificationSubject, oldEmail, notificationLines, activityId);
			if(ok) log.debug("Wysłano maila do użytkownika ".concat(oldResourceId).concat(" na adres ").concat(oldEmail));
			else log.debug("Nie udało się wysłać maila do użytkownika ".concat(oldResourceId).concat(" na adres ").concat(oldEmail));
			
			notificationLines = "";
		}
		log.trace("*************** faktury.P0044PlannedTaskSendNotifications.sendTaskNotifications finished ********");
	}
	
	private static String addNotificationLine(String notificationLines, String processId, String activityId){
		String temp = "<TR><TD>@invoice_no@</TD><TD>@invoice_date@</TD><TD>@vendor_name@</TD><TD>@gross_value@</TD><TD><A href=\"@link@\">Link</A></TD></TR>";
		
		String query = "SELECT DISTINCT invoice_no, invoice_date, vendor_name, gross_value FROM pm_idx_ko_fakt WHERE processId='@processId@'";
		query = query.replace("@processId@", processId.replace("'", "''"));
		List<Map<String, String>> listOfData = P0044Tools.executeInternalQuery(query);
		
		if(listOfData.size() > 0){
			Iterator<Map.Entry<String, String>> iter = listOfData.get(0).entrySet().iterator();
		    while (iter.hasNext()) {
		        Map.Entry<String, String> entry = iter.next();
		        temp = temp.replace("@".concat(entry.getKey()).concat("@"), entry.getValue());
		    }
		    // The link is the engine's HTTPLink value followed by the process page path, the
		    // process id and this row's full activity id.
		    temp = temp.replace("@link@", httpLink.concat("/ProcesActivity.do?processKey=").concat(processId).concat("&activityId=").concat(activityId));
		    notificationLines = notificationLines.concat(temp);
		}
		return notificationLines;
	}
	
	/**
	 * Puts the lines and the activity name passed by the caller into the template, then sends to
	 * one address. Returns true only when the report lists no failed addresses.
	 */
	private static boolean sendNotification(String template, String notificationSubject,  String email, String notificationLines, String activityName){
		MailSender sender = CufComponentFactory.getMailSender();
		
		MailConfiguration cfg = SystemMailConfiguration.getInstance();

		SimpleMailContent content = new SimpleMailContent();
		content.setSubject(notificationSubject);
		content.setContent(template
				.replace("@notificationLines@", notificationLines)
				.replace("@activityName@", activityName)); 

		SendReport sendReport = sender.send(cfg, content, Arrays.asList(email));
		if(sendReport.getFailedEmails().size() > 0) return false; else return true;
	}
	
	/**
	 * Reads the file as UTF-8, trims every line and rejoins the lines with "\n", so indentation is
	 * lost and a trailing newline is added. Any read error gives "".
	 */
	private static String readTemplate(String templatePath){
		log.debug("************ readTemplate **************");
		String sTemplate = "";
		FileInputStream fis;
		try {
			fis = new FileInputStream(templatePath);
			BufferedInputStream bis = new BufferedInputStream(fis);
			BufferedReader br = new BufferedReader(new InputStreamReader(bis, "UTF8"));
			String sLine = null;
		    while ((sLine = br.readLine()) != null) {sLine = sLine.trim(); sTemplate += sLine + "\n";}
		    fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			log.error("Nie znaleziono szablonu.");
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			log.error("Nie mozna bylo odczytac szablonu.");
			return "";
		}
		
		log.debug("************ readTemplate finished **************");
		return sTemplate;
	}
}
