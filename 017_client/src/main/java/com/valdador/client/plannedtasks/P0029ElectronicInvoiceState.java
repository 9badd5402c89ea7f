/*
 * Finishes workflow activities once their invoice is found in the external booking system.
 * `execute` takes every activity of the configured definition assigned to the buffer user and
 * reads supplier number, invoice number and invoice date from its context. It looks these up with
 * the query held in `PRN.Preliminary.Book.Query`. When a row comes back, it opens and accepts the
 * activity with the configured button, passing the zero-padded `EGVONO` value as `movex_no`.
 * Errors in one activity are logged and the loop moves on; errors around the loop are logged and
 * end the run.
 */
package com.valdador.client.plannedtasks;

import com.valdador.client.common.Categories;
import com.valdador.client.integration.UniversalTableManager;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskDefinitionBuilder;
import com.valdador.pwfl.administration.scheduledtask.annotation.ScheduledTask;
import com.valdador.pwfl.administration.scheduledtask.context.CancelationHandler;
import com.valdador.pwfl.administration.scheduledtask.context.ProgressHolder;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ScheduledTask
public class P0029ElectronicInvoiceState {

	private static final Logger log = LoggerFactory.getLogger(P0029ElectronicInvoiceState.class);
	
	@Autowired
	private ActivityFinder activityFinder;
	
	@Autowired
	private ActivityService activityService;
	
	@Autowired
	private SystemParameterService systemParameterService;
	
	@Define
	public void definition(ScheduledTaskDefinitionBuilder builder) {
		// The parameter ids `activityDefId` and `buttonIdToFinish` have the same names as
		// `execute`'s `@Param` arguments.
		builder.id("electronic-invoice-state-sheduled-task")
			.name("scheduled-task.electronic-invoice-state.name")
			.description("scheduled-task.electronic-invoice-state.desc")
			.category(Categories.ELECTRONIC_INVOICES)
			.cancelable()
			.parameter()
				.id("activityDefId")
				.type(Types.STRING)
				.name("scheduled-task.electronic-invoice-state.activityDefId.name")
				.description("scheduled-task.electronic-invoice-state.activityDefId.desc")
				.create()
			.parameter()
				.id("buttonIdToFinish")
				.type(Types.STRING)
				.name("scheduled-task.electronic-invoice-state.buttonIdToFinish.name")
				.description("scheduled-task.electronic-invoice-state.buttonIdToFinish.desc")
				.create();
	}

	public void execute(@Param String activityDefId, @Param String buttonIdToFinish ,
			CancelationHandler ch, org.apache.log4j.Logger logger, ProgressHolder progressHolder,
		Translator translator) throws Exception {
		
		logger.info("******************* Check booking state ********************");
		log.info("******************* Check booking state  ********************");
		
		try {
			
			// The same buffer account both selects the activities and opens each one before
			// acceptance, so both parameters must be set.
			String userName = systemParameterService.getParameter("Bufor.username").getValueString();
			String userPwd = systemParameterService.getParameter("Bufor.password").getValueString();
			
			List<Activity> activities = activityFinder.findActivitiesAssignedToUser(userName, new String[] {"process"});
			log.info("Amount of all tasks for user: "+ userName +" is: " + activities.size());
			logger.info("Amount of all tasks for user: "+ userName +" is: " + activities.size());
			int counter=0;
			
			for(Activity activity: activities) {
				// Progress is set before the counter grows, so with 4 activities it reports 0,
				// 0.25, 0.5 and 0.75. An empty list never enters the loop, so there is no division
				// by zero.
				progressHolder.setProgress((double)counter/(double)activities.size());
				counter++;
				
				try {
				
					// The definition id is compared ignoring case. After cancellation every
					// remaining activity is skipped by `continue`, but the loop still walks them
					// and updates progress.
					if (activity.getActivityDefinitionId().compareToIgnoreCase(activityDefId) != 0 || ch.isCanceled()) {
						continue;
						
					}
				
					//pobieranie danych
					Map<String, Object> activityContext = activityService.getActivityContext(
							activity.getProcessId(), activity.getActivityId());
					// The casts throw for a non-String context value. That exception goes to the
					// per-activity handler below.
					String supplierNo = (String)activityContext.get("supplier_no");
					String invoiceNo = (String)activityContext.get("supplier_invoice_no");
					String invoiceDate = (String)activityContext.get("invoice_date");
					
					log.debug("Processing documents for data, supplierNo: "+supplierNo+" invoiceNo: "+invoiceNo
							+" invoiceDate: "+invoiceDate);
					logger.info("Processing documents for data, supplierNo: "+supplierNo+" invoiceNo: "+invoiceNo
							+" invoiceDate: "+invoiceDate);
					
					
					// All three values must be non-blank. Otherwise the activity is only logged
					// and left open.
					if (StringUtils.isNotBlank(supplierNo)
							&& StringUtils.isNotBlank(invoiceNo) && StringUtils.isNotBlank(invoiceDate)) {
						
						
						
						String sQuery = systemParameterService.getParameter("PRN.Preliminary.Book.Query")
								.getValueString();
						
						if (StringUtils.isBlank(sQuery)) {
							log.error("Problem with getting query PreliminaryPRNBookingQuery from System parameters.");
							logger.error("Problem with getting query PreliminaryPRNBookingQuery from System parameters.");
							// The query is the same for every activity, so a blank one ends the
							// whole loop rather than skipping a single activity.
							break;
						}
						
						// Setting columns
						Vector<String> vSearchColumnNames = new Vector<String>();
						vSearchColumnNames.add("EGVONO");
						
						HashMap<String, String> hmWhereCondition = new HashMap<String, String>();
						// Each condition value is trimmed, so surrounding spaces stored in the
						// activity context do not prevent a match.
						hmWhereCondition.put("nr_faktury", invoiceNo.trim());
						// invoice date is passed without dashes
						hmWhereCondition.put("data_faktury", invoiceDate.replace("-", "").trim());
						hmWhereCondition.put("nr_dostawcy", supplierNo.trim());
						
						//pobieranie danych z tabeli Movex
						
						boolean found = false;
						String movexNo = "";
						List<Map<String, Object>> alResult = UniversalTableManager.getDataFromMovexTabale(sQuery, 
								vSearchColumnNames, hmWhereCondition);
		
						if (alResult.size() > 0) {
							
							// Initializing iterator over the result map
							Iterator iterator = alResult.iterator();
			
							// Only the first returned row is used; any further rows are ignored.
							if(iterator.hasNext())
							{
								// Getting next row of data from the Result
								Map<String, Object> mapOneResult = (Map<String, Object>) iterator.next();  
								
								BigDecimal bdMovexNo = (BigDecimal)mapOneResult.get("EGVONO");
								log.info("bdMovexNo: "+bdMovexNo);
								// The pattern pads to eight digits, e.g. 12345 becomes 00012345.
								// Longer numbers keep all their digits, and any fraction is
								// rounded to a whole number.
								DecimalFormat df = new DecimalFormat("00000000");
								movexNo = df.format(bdMovexNo);
								log.info("movexNo: "+movexNo);
								logger.info("Find new document in Movex with no:"+movexNo);
								found = true;
								
							}
							
							// Cancellation is checked again just before acceptance, so a cancel
							// during the lookup stops the activity from being accepted.
							if (found && !ch.isCanceled()) {
								
								
								//Acceptation
								
								activityService.openActivity(userName, userPwd, activity.getProcessId(), activity.getActivityId());
								AcceptationDefinition acceptation = new AcceptationDefinition(activity.getProcessId(), 
										activity.getActivityId(), userName, buttonIdToFinish);
								Map<String, Object> map = new HashMap<String,Object>();
								map.put("Action", buttonIdToFinish);
								map.put("movex_no", movexNo);
								acceptation.setContextMap(map);
								activityService.acceptActivity(acceptation);
								logger.info("Task accepted with action:"+buttonIdToFinish);
								
								
							}
							
						} else {
							log.info("No data in Movex found for supplierNo:"+supplierNo+" invoiceNo:"+invoiceNo
									+" invoiceDate:"+invoiceDate);
							logger.info("No data in Movex found for supplierNo:"+supplierNo+" invoiceNo:"+invoiceNo
									+" invoiceDate:"+invoiceDate);
						}
						
					} else {
						log.debug("Can not process document. Empty data.");
						logger.info("Can not process document. Empty data.");
					}
			
				} catch (Exception e) {
					// The context is read again with `String.valueOf`, so missing or non-String
					// values are logged as text instead of failing a second time.
					Map<String, Object> activityContext = activityService.getActivityContext(
							activity.getProcessId(), activity.getActivityId());
					String supplierNo = String.valueOf(activityContext.get("supplier_no"));
					String invoiceNo = String.valueOf(activityContext.get("supplier_invoice_no"));
					String invoiceDate = String.valueOf(activityContext.get("invoice_date"));
					
					log.debug("Processing documents for data, supplierNo:"+supplierNo+" invoiceNo:"+invoiceNo
							+" invoiceDate:"+invoiceDate);
					logger.info("Processing documents for data, supplierNo:"+supplierNo+" invoiceNo:"+invoiceNo
							+" invoiceDate:"+invoiceDate);
					log.error("Error processing documents for data, supplierNo:"+supplierNo+" invoiceNo:"+invoiceNo
							+" invoiceDate:"+invoiceDate);
					log.error("Details:"+e.getLocalizedMessage(), e);
					logger.info("Error processing documents  for data, supplierNo:"+supplierNo+" invoiceNo:"+invoiceNo
							+" invoiceDate:"+invoiceDate);
				}
			}
	
		} catch (Exception e) {
			// Failures reading the buffer parameters or listing activities end the task here. They
			// are logged, not rethrown, so `execute` returns normally.
			log.error("Error in plannedTask:"+e.getLocalizedMessage(), e);
			logger.error("Error in plannedTask:"+e.getLocalizedMessage(), e);
		}
		
	}
	
}
