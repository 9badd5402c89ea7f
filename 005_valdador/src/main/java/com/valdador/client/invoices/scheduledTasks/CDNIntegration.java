/*
 * Scheduled workflow tasks that poll an external database for documents handled by the workflow
 * and move the matching activities forward. Both task methods follow one path. They read the
 * buffer user's name and password from the Shark properties and list the activities assigned to
 * that user. They keep those whose definition id equals sActivityDefId, ignoring case, and run
 * queryId through DBTools with the barcode and company symbol from each activity context. The
 * first returned row decides whether the activity is accepted with sAction or, for payments, only
 * has its contexts updated. Both methods write the volatile progress field as their loop advances.
 */
package com.valdador.client.invoices.scheduledTasks;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.valdador.client.ClientTools;
import com.valdador.client.DBTools;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

public class CDNIntegration extends AbstractAdvancedTask
{
    public CDNIntegration()
    {
	super();
	
    }
    
    /**
     * Share of the assigned activities already visited by the running task, from 0 up to but never
     * reaching 1. Being volatile, a value written by the task thread is visible to other threads.
     */
    private volatile double progress = 0;
    
    
    private static Logger log = Logger.getLogger(CDNIntegration.class);
    
    
    
    /**
     * Accepts each matching activity whose first result row has a non-blank booking number,
     * copying that number and the booking date into the acceptance context with status
     * Zaksięgowano. Activities with no rows or a blank number are left as they are.
     */
    @AdvancedTask(name = "Sprawdzanie statusu księgowania w systemie XL", description = "Sprawdzanie statusu księgowania w systemie XL", cancelable = false, translator = AdvancedTask.Translator.I18N)
    public void checkBookingInXL(String queryId, String sActivityDefId, String sAction) 
    {
	taskLog.info("******************* checkBookingInCDN ********************");
	
	log.info("******************* checkBookingInCDN ********************");
	
	// One try covers the whole loop, so any exception ends the run and the activities after the
	// failing one are not handled in this run. The error goes to both logs.
	try
	{
    	    ActivityFinder activityFinder = FinderFactory.getActivityFinder();
    	    ActivityService activityService = ServiceFactory.getActivityService();
    	    
    	    String userName = Shark.getInstance().getProperties().getProperty("Bufor.username");
    	    String userPwd = Shark.getInstance().getProperties().getProperty("Bufor.password");
    	    // The same user name and password are later used to open and accept the activities
    	    // found here.
    	    List<Activity> activities = activityFinder.findActivitiesAssignedToUser(userName, new String[]{"process"});
    	    log.info("No task for user:"+userName+" is:"+activities.size());
    	    taskLog.info("No task for user:"+userName+" is:"+activities.size());
    	    int counter = 0;
    	    
    	    for (Activity activity : activities)
    	    {
    		// Computed before counter is incremented, so it is the share finished before this
    		// activity: with 4 activities it takes 0, 0.25, 0.5 and 0.75. An empty list never
    		// enters the loop, so the division never sees zero.
    		progress = ((double) counter/activities.size());
    		counter++;
    
    		// Activities of other definitions still count toward progress but are skipped.
    		if (activity.getActivityDefinitionId().compareToIgnoreCase(sActivityDefId) ==0) 
    		{
    		    
    		    String activityId = activity.getActivityId();
    		    String processId = activity.getProcessId();
    	    
    		    Map<String, Object> activityContext = activityService.getActivityContext(processId, activityId);

    		    String companySymbole = (String) activityContext.get("symbol_spolki");
    		    String barcode = (String) activityContext.get("kod_dokumentu");
    		    
    		    
		    
		    taskLog.info("Weryfikuję zadanie o id:"+activityId);
		    log.info("Weryfikuję zadanie o id:"+activityId);

    		    Map<String, String> mCriteria = new HashMap();
    		    
    		    mCriteria.put("kodKreskowy", barcode);
    		    mCriteria.put("symbol_spolki", companySymbole);
    		    
    		    List<Map<String,String>> lResult = DBTools.GetDataFromDB(queryId, mCriteria);
    		    
    		    taskLog.info("Result for task:"+activityId + " is " + lResult.size());    		    
    		    
    		    if (lResult.size()>0)
    		    {
    			// Only the first row is used; any further rows are ignored.
    			Map<String,String> oneResult = lResult.get(0);
    			
    			String bookingDate = oneResult.get("data_ksiegowania");
    			String bookingNumber = oneResult.get("numer_ksiegowania");
    			
    			// A blank or missing number leaves the activity assigned and unchanged.
    			if (StringUtils.isNotBlank(bookingNumber))
    			{
    			    // The activity is opened with the buffer user's credentials before
    			    // acceptActivity is called for it in that same user's name.
    			    activityService.openActivity(userName, userPwd, processId, activityId);
    			    
    			    taskLog.info("Set context for task:"+activityId);  
    			    
        		    Map<String, Object> hmResult = new HashMap();
        		    log.debug("bookingNumber: " + bookingNumber);
    			    hmResult.put("numer_ksiegowania", bookingNumber);
    			    log.debug("bookingDate: " + bookingDate);
    			    // The date goes into the context as read, even when it is null.
    			    hmResult.put("data_ksiegowania", bookingDate);
    			    hmResult.put("status", "Zaksięgowano");
    			    
    			    AcceptationDefinition acceptation = new AcceptationDefinition(processId, activityId, userName, sAction);
    			    acceptation.setContextMap(hmResult);
    			    activityService.acceptActivity(acceptation);
    			}
    			
    		    }
    		}
    	    }
    	}
    	catch (Exception e)
    	{	    
    	    log.error("Error in plannedTask:"+e.getLocalizedMessage(),e);
    	    taskLog.error("Error in plannedTask:"+e.getLocalizedMessage(),e);
    	}
    }
    
    
    /**
     * Unlike the booking task, this one also reads the process context and compares the remaining
     * amount from the database with the amount stored there. It then either accepts the activity
     * or writes the new amount and payment status into both contexts.
     */
    @AdvancedTask(name = "Sprawdzanie statusu płatności w systemie XL", description = "Sprawdzanie statusu księgowania w systemie CDN", cancelable = false, translator = AdvancedTask.Translator.I18N)
    public void checkPaymentsInXL(String queryId, String sActivityDefId, String sAction) 
    {
	taskLog.info("******************* checkBookingInCDN ********************");
	
	log.info("******************* checkBookingInCDN ********************");
	
	try
	{
    	    ActivityFinder activityFinder = FinderFactory.getActivityFinder();
    	    ActivityService activityService = ServiceFactory.getActivityService();
    	    ProcessService processService = ServiceFactory.getProcessService();
    	    
    	    
    	    
    	    String userName = Shark.getInstance().getProperties().getProperty("Bufor.username");
    	    String userPwd = Shark.getInstance().getProperties().getProperty("Bufor.password");
    	    List<Activity> activities = activityFinder.findActivitiesAssignedToUser(userName, new String[]{"process"});
    	    log.info("No task for user:"+userName+" is:"+activities.size());
    	    taskLog.info("No task for user:"+userName+" is:"+activities.size());
    	    int counter = 0;
    	    
    	    for (Activity activity : activities)
    	    {
    	   
    		progress = ((double) counter/activities.size());
    		counter++;
    		
    		if (activity.getActivityDefinitionId().compareToIgnoreCase(sActivityDefId) ==0) 
    		{
    		    
    		    String activityId = activity.getActivityId();
    		    String processId = activity.getProcessId();
    	    
    		    Map<String, Object> activityContext = activityService.getActivityContext(processId, activityId);
    		    
    		    Map<String, Object> processContext = processService.getProcessContext(processId);
    		    
    		    taskLog.info("Weryfikuję zadanie o id:"+activityId);
    		    log.info("Weryfikuję zadanie o id:"+activityId);

    		    //KodKreskowy
    		    String barcode = (String) activityContext.get("kod_dokumentu");
    		    
    		    String companySymbole = (String) activityContext.get("symbol_spolki");
    		    
    		    Map<String, String> mCriteria = new HashMap();
    		    
    		    mCriteria.put("kodKreskowy", barcode);
    		    mCriteria.put("symbol_spolki", companySymbole);
    		    
    		    List<Map<String,String>> lResult = DBTools.GetDataFromDB(queryId, mCriteria);
    		    
    		    taskLog.info("Result for task:"+activityId + " is " + lResult.size());
    		    
    		    
    		    
    		    if (lResult.size()>0)
    		    {
        		    
    			Map<String, Object> hmResult = new HashMap();
    			
    			
    			Map<String,String> oneResult = lResult.get(0);
    			
    			//to pobieram z bazy
    			double amountToPayment = ClientTools.changeStringToDouble(oneResult.get("kwota_pozostala_do_zapl"));
    			
    			//to mam z procesu
    			// A process without an amount differs from every database amount, and one without a
    			// block is not held, so the activity is handled below instead of ending the run.
    			Object processAmount = processContext.get("kwota_pozostala_do_zapl");
    			double amountFromProcess = processAmount == null ? Double.NaN : (double)processAmount;
    			// Only the value Tak, ignoring case, marks the payment as held; it changes the
    			// status text but not which branch runs.
    			String paymentBlock = (String)processContext.get("blokada_platnosci");
    			
    			// Default status, kept unless the block or a zero balance replaces it.
    			String paymentState = "Niewysłane";
    			
    			// The database amount is placed in the result map in every branch.
    			hmResult.put("kwota_pozostala_do_zapl",amountToPayment);
    			
    			if ("Tak".equalsIgnoreCase(paymentBlock))
    			{
    			    paymentState = "Wstrzymane do płatności";
    			}
    			
    			
    			// Worked cases: database 0 means opened and accepted with Wysłane. Database 0.40
    			// is accepted with Niewysłane, or with Wstrzymane do płatności when held. Database
    			// 150 against process 150 does nothing. Database 150 against process 200, or
    			// against no process amount, goes to the else branch, which stores 150 and the
    			// status without accepting.
    			if (amountFromProcess == amountToPayment || amountToPayment < 1)
        		{
    			    // Equal amounts of 1 or more reach here but skip this block, so an unchanged
    			    // balance leaves the activity untouched.
    			    if (amountToPayment < 1)
    			    {
    				activityService.openActivity(userName, userPwd, processId, activityId);
    				
    				// Only an exact zero counts as sent; a positive remainder below 1 keeps the
    				// default or held status.
    				if (amountToPayment == 0)
    				{
    				    paymentState = "Wysłane";
    				}
    				
        			    taskLog.info("Set context for task:"+activityId + " :" + hmResult.toString());   
        			    
        			    hmResult.put("status_platnosci",paymentState);
        			    
        			    AcceptationDefinition acceptation = new AcceptationDefinition(processId, activityId, userName, sAction);
        			    acceptation.setContextMap(hmResult);
        			    activityService.acceptActivity(acceptation);
    			    }
        		}
        		else
    			{  
    			    // The activity stays assigned, so the next run compares against the amount
    			    // written here. Once the database amount stops changing, the two match and the
    			    // activity is left alone until the balance drops below 1.
    			    activityContext.putAll(hmResult);
        			activityContext.put("status_platnosci",paymentState);
        			
        			processContext.putAll(hmResult);
        			processContext.put("status_platnosci",paymentState);
        			
        			// The process context is saved before the activity context; both receive the
        			// same amount and status.
        			processService.setProcessContext(processId, processContext);
        			activityService.setActivityContext(processId, activityId, activityContext);
    			    
    			}
        				        			    
    		    }
    		}
    	    }
    	}
    	catch (Exception e)
    	{	    
    	    log.error("Error in plannedTask:"+e.getLocalizedMessage(),e);
    	    taskLog.error("Error in plannedTask:"+e.getLocalizedMessage(),e);
    	}
    }
}
