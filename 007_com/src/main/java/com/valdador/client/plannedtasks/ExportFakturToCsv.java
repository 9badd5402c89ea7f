/*
 * Scheduled task that finds the activities assigned to the user named by the Shark property
 * Bufor.username and handles each one whose definition id is oczekiwanie_na_zaksiegowanie. For
 * each such activity it copies contractor and date text into two context variables, writes the
 * context back and then accepts the activity as that user. Activities with other ids are left
 * untouched but still counted in the final log lines. Any exception stops the loop, is logged and
 * is rethrown as a RuntimeException.
 */
package com.valdador.client.plannedtasks;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

public class ExportFakturToCsv extends AbstractAdvancedTask {
	public static Logger	log	= Logger.getLogger(ExportFakturToCsv.class);
	/**
	 * Created once at class load. This field has the same name as the ActivityService type, so the
	 * calls below resolve to the field.
	 */
	public static ActivityService	ActivityService	= ServiceFactory.getActivityService();
		
	@AdvancedTask(description = "sprawdza zaksięgowanie faktury w Exact", name = "Faktury - Oczekiwanie na zaksięgowanie", category = "System")
	public void ExportFaktur() {
		log.debug("*** ExportFakturToCsv ***");
		this.taskLog.info("******************* ExportFakturToCsv ********************");
		ActivityFinder activityFinder = FinderFactory.getActivityFinder();
		String userName = Shark.getInstance().getProperties().getProperty("Bufor.username");
		String password = Shark.getInstance().getProperties().getProperty("Bufor.password");		
		try {
			// The list holds every activity assigned to the user; the definition id check is
			// applied inside the loop.
			List<Activity> activities = activityFinder.findActivitiesAssignedToUser(userName, new String[] {"process"});
			for (Activity zadanie : activities) {
				String nazwa_zadania = zadanie.getActivityDefinitionId();			        
				if (nazwa_zadania.equals("oczekiwanie_na_zaksiegowanie")) {
				    String sProcessId = zadanie.getProcessId();
				    String sActivityId = zadanie.getActivityId();
				    
					Map<String,Object> context = ActivityService.getActivityContext(sProcessId, sActivityId);
				    // String.valueOf turns a missing key into the text null, which then appears in
				    // the log and in the values stored below.
				    String numer_kontrahenta = String.valueOf(context.get("numer_kontrahenta"));
			    	String nip_kontrahenta = String.valueOf(context.get("nip_kontrahenta"));
			    	String numer_faktury = String.valueOf(context.get("numer_faktury"));
			    	String data_wystawienia_dokume = String.valueOf(context.get("data_wystawienia_dokume"));				    
				    log.debug("numer_kontrahenta: " + numer_kontrahenta + " nip_kontrahenta: " + nip_kontrahenta + " numer_faktury: " + numer_faktury + " data_wystawienia_dokume: " + data_wystawienia_dokume);
				    
				    Date today = new Date();
				    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				    String dzis = format.format(today);
				    
				    context.put("nr_dowodu_ksiegowania_z","numer_kontrahenta: " + numer_kontrahenta + " NIP: " + nip_kontrahenta);
				    context.put("data_ksiegowania_z_exac", "dzis: " + dzis);
				    // The context is written back before acceptance, while the activity is still
				    // open.
				    ActivityService.setActivityContext(sProcessId, sActivityId, context);
				    
				    // Acceptance runs as userName with the action name zatwierdz, and the
				    // ignore-ownership flag is set on the request.
				    AcceptationDefinition acceptDef = new AcceptationDefinition(sProcessId,sActivityId,userName,"zatwierdz");
				    acceptDef.setIgnoreOwnerShip(true);
				    ActivityService.acceptActivity(acceptDef);
				    log.debug("Zadanie zaakceptowane: nazwa_zadania: " + nazwa_zadania + " ProcessId: " + sProcessId + " ActivityId: " + sActivityId);
				}				
			}
			// The count covers every activity returned, including those skipped by the definition
			// id check.
			log.info("userName: " + userName + " ilosc zadan: " + activities.size());
			this.taskLog.info("userName: " + userName + " ilosc zadan: " + activities.size());
		} catch (Exception e) {
			// Failures are logged as errors and make the task fail.
			log.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}	

}
