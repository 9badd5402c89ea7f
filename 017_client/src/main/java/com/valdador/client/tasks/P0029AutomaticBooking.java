/*
 * Books an approved invoice automatically by marking its receiving notes in the electronic archive
 * as attached to the invoice's voucher. It first reads the receiving lines for the voucher from
 * Movex, then resolves the archive class and its index ids to build one UPDATE statement. If the
 * process has no facility yet, it also sums the order amounts per facility in Movex and fills the
 * split tables, but only when the facility sums add up to the invoice amount. The archive update
 * runs last, after every check has passed. Any failure is reported as a process comment and sets
 * action to "error"; the process context is saved in both cases.
 */
package com.valdador.client.tasks;

import com.talrarex.CUF.util.extension.InternalDataBase;
import com.valdador.client.common.Categories;
import com.valdador.client.integration.UniversalTableManager;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class P0029AutomaticBooking {
	
	private static final org.slf4j.Logger log = LoggerFactory.getLogger(P0029AutomaticBooking.class);
	
	@Autowired
	private ProcessService processService;
	
	@Autowired
	private CommentService commentService;
	
	@Autowired
	private DocumentClassService documentClassService;
	
	@Autowired
	private SystemParameterService systemParameterService;
	
	/**
	 * Registers the task under a fixed id in the invoices-flow category; it declares no
	 * parameters, so execute reads everything from the process context.
	 */
	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
		
		builder.id("automatic-booking-app")
				.name("application.automatic-booking.name")
				.description("application.automatic-booking.desc")
				.category(Categories.INVOICES_FLOW)
				.icon(SilkIconPack.APPLICATION)
			.create();
		
	}
	
	/**
	 * Reads voucher_no, content_approver, facility and inv_amount from the process context, and
	 * writes booking_date, bookkeeper, final_approver, action and, when needed, facility,
	 * split_amount and percent.
	 */
	public void execute(ApplicationContext context) throws Exception {
		
		log.trace("*************** P0029AutomaticBooking ***************");
		
		String sProcessId = context.getProcessId();
		String sActivityId = context.getActivityId();
		String sError = null;
		
		Map<String,Object> processContext = processService.getProcessContext( sProcessId );

		// Maps the facility codes returned by Movex to the labels stored in the process; a code
		// missing from this map stops the automatic split.
		HashMap<String, String> facilityMappings = new HashMap<String,String>();
		facilityMappings.put("020", "020 Shared Services");
		facilityMappings.put("021", "021 LP");
		facilityMappings.put("023", "023 PFF");
		facilityMappings.put("022", "022 MPS");
		facilityMappings.put("029", "029 Warehouse");
		facilityMappings.put("024", "024 Purchase Center");

		Connection conn = null;

		try{
			
			// These three entries are written before any check, so they remain in the saved
			// context even when the task later fails.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			processContext.put("booking_date",sdf.format(new Date()));
			processContext.put("bookkeeper",processContext.get("content_approver"));	
			processContext.put("final_approver",processContext.get("content_approver"));
			String voucher_number = (String)processContext.get("voucher_no");
						
			String movexQuery = systemParameterService.getParameter("P0029AutomaticBooking.PZData").getValueString();
						
			Vector<String> vSearchColumnNames = new Vector<String>();
			HashMap<String,String> hmWhereCondition = new HashMap<String,String>();
			vSearchColumnNames.add("PO_LINE");
			vSearchColumnNames.add("PO_LINE_SUBNUMBER");
			vSearchColumnNames.add("PO_NUMBER");
			vSearchColumnNames.add("RECIVING_NUMBER");
			vSearchColumnNames.add("SUPPLIER_INVOICE_NUMBER");
			vSearchColumnNames.add("INVOICE_NUMBER");
			
			hmWhereCondition.put("voucher_number", voucher_number);
			
			// Each returned row describes one receiving line of the voucher; only PO_NUMBER and
			// RECIVING_NUMBER are used below, with RECIVING_NUMBER read as a BigDecimal.
			List<Map<String,Object>> alResult = UniversalTableManager.getDataFromMovexTabale(movexQuery, vSearchColumnNames, hmWhereCondition);
			
			if(alResult == null || alResult.size() == 0){
				throw new Exception("System didn't found any reciving note connected with invoice in Movex. Please check invoice data in Movex.");
			}
			
			//downloading all indexes data for Reciving notes files class
			DocumentClass recivingNoteFileClass = documentClassService.getDocumentClass("Receiving documents",new String[] {"indexes"});
			if(recivingNoteFileClass == null){
				throw new Exception("System didn't find class with Reciving notes in electronic archive");
			}
			
			String docClassId = recivingNoteFileClass.getId().toString();
			Set<DocumentClassIndex> allIndicies = recivingNoteFileClass.getIndexes();
			
			if(allIndicies == null){
				throw new Exception("System didn't find any indexes in Reciving documents class in archive.");
			}
			
			//converting information about indexes from object to HashMap
			HashMap<String,String> indexesNameAndId = new HashMap<String,String>();
			// Only the four indexes named here are kept; any other index in the class is ignored.
			for(DocumentClassIndex documentClassIndex: allIndicies){
				String indexName = documentClassIndex.getName();
				if(StringUtils.equals(indexName,"Receiving no") || 
				StringUtils.equals(indexName,"PO no") || 
				StringUtils.equals(indexName,"State") || 
				StringUtils.equals(indexName,"Voucher no")){
					String indexId = documentClassIndex.getId().toString();
					indexesNameAndId.put(indexName, indexId);
				}
			}
			
			//building query to update Reciving notes 
			String voucher_no = (String)processContext.get("voucher_no");
			// The table and column names depend on the archive ids of the class and its indexes,
			// so they are filled in at run time; quotes in the voucher number are doubled so it
			// stays a single SQL literal.
			String updateQuery = "UPDATE pm_idx000@classId@ SET idx000@state_id@='Attached', idx000@voucher_no_id@='@voucher_no@' WHERE ";
			// If the class lacks a "State" or "Voucher no" index, the map returns null and
			// String.replace throws, which the catch below reports as a task error.
			updateQuery = updateQuery.replace("@classId@", docClassId).replace("@state_id@", indexesNameAndId.get("State"));
			updateQuery = updateQuery.replace("@voucher_no@", voucher_no.replace("'", "''")).replace("@voucher_no_id@", indexesNameAndId.get("Voucher no"));
			
			ArrayList<String> whereClauses = new ArrayList<String>();
			ArrayList<String> poNumbers = new ArrayList<String>();
			
			// One clause is built per Movex row, and identical clauses are dropped. For example,
			// rows (receiving 5, PO A1), (5, A1) and (7, A1) give two clauses joined by OR, and a
			// single PO number A1.
			for(Map<String,Object> mapOneResult: alResult){
				String partWhereClause = "(idx000@receiving_no_id@='@receiving_no@' AND idx000@po_no_id@='@po_no@')";
				String po_number = (String)mapOneResult.get("PO_NUMBER");
				BigDecimal bd_reciving_number = (BigDecimal)mapOneResult.get("RECIVING_NUMBER");
				String reciving_number = bd_reciving_number.toString();
				log.debug("Reciving number: "+reciving_number);
				partWhereClause = partWhereClause.replace("@receiving_no_id@",indexesNameAndId.get("Receiving no"))
											.replace("@receiving_no@",reciving_number);
				partWhereClause = partWhereClause.replace("@po_no_id@",indexesNameAndId.get("PO no"))
											.replace("@po_no@",po_number.replace("'", "''"));
				if(!whereClauses.contains(partWhereClause)){
					whereClauses.add(partWhereClause);	
				}
				if(!poNumbers.contains(po_number)){
					poNumbers.add(po_number);
				}
			}
			
			log.debug("Number of distinct WHERE clauses to add to query: "+whereClauses.size());
			
			//adding WHERE clause to query
			String whereClause = "";
			// Joins the distinct clauses with OR so one statement updates every matching receiving
			// note.
			for(String partWhereClause: whereClauses){
				if(whereClause.compareTo("") == 0){
					whereClause = partWhereClause;
				} else {
					whereClause = whereClause.concat(" OR ").concat(partWhereClause);
				}
			}
			
			updateQuery = updateQuery.concat(whereClause);
			
			log.debug("Final query to update Receiving notes in DB: ".concat(updateQuery));
			
			//if updateQuery looks correctly, run query 
			if(updateQuery.indexOf("null") >= 0 || updateQuery.indexOf("@") >= 0){
				throw new Exception("System wasn't able to build correct query to update Receiving documents state in electronic archive.");
			}
			
			//if there is no value in facility in context, area combo box must be filled
			//to fill it correctly application needs to have amount for each PO
			//so as soon as possible we need querying Movex database to get data about it
			String facilityFromProcess = (String)processContext.get("facility");
			// Runs only when the process has no facility yet; an existing facility value is left
			// unchanged and Movex is not queried again.
			if(facilityFromProcess == null || facilityFromProcess.compareTo("") == 0){
				//Create list of PO numbers and building query to movex
				String po_numbers_to_query = "";
				// Builds a comma-separated list of quoted, quote-escaped PO numbers, for example
				// 'A1','B2', which is passed as the po_numbers condition.
				for(String po_number: poNumbers){
					String quotedPoNumber = "'".concat(po_number.replace("'", "''")).concat("'");
					if(po_numbers_to_query.compareTo("") == 0){
						po_numbers_to_query = quotedPoNumber;
					} else {
						po_numbers_to_query = po_numbers_to_query.concat(",").concat(quotedPoNumber);
					}
				}
	
				String movexAdditionalQuery = systemParameterService.getParameter("P0029AutomaticBooking.SumFacilities").getValueString();		
				
				vSearchColumnNames = new Vector<String>();
				hmWhereCondition = new HashMap<String,String>();
				vSearchColumnNames.add("FACILITY");
				vSearchColumnNames.add("FACILITY_SUM");
				
				hmWhereCondition.put("po_numbers",po_numbers_to_query);
				
				alResult = UniversalTableManager.getDataFromMovexTabale(movexAdditionalQuery, vSearchColumnNames, hmWhereCondition);
				
				if(alResult == null || alResult.size() == 0){
					throw new Exception("System didn't found any PO (facility data) connected with invoice in Movex. Please check invoice data in Movex.");
				}
				
				Double invAmount = (Double)processContext.get("inv_amount");
				// Amounts are compared in whole cents so rounding in the doubles cannot hide or
				// create a difference.
				Long lInvAmount =  Math.round(invAmount*100); //in cents
				DecimalFormat df = new DecimalFormat("0.00");
				
				String facilities = "";
				String percents = "";
				String amounts = "";
				Long sum = (long) 0;
				
				// Produces three semicolon-joined lists in Movex row order. For example, with an
				// invoice of 1000.00 and rows 020 → 250.00 and 021 → 750.00, the result is "020
				// Shared Services;021 LP", "250.00;750.00" and "25.00;75.00".
				for(Map<String,Object> mapOneResult: alResult){
					BigDecimal amount = (BigDecimal)mapOneResult.get("FACILITY_SUM");
					String facility = (String)mapOneResult.get("FACILITY");
					
					String mappedFacility = facilityMappings.get(facility);
					if(mappedFacility == null){
						throw new Exception("System didn't find facility " + facility + " from Movex in known facilities. You have to fill Account assignments table manually.");
					}
					facility = mappedFacility;
					
					Double dAmount = Double.valueOf(amount.toString());
					
					Long amountToSum = Math.round(dAmount*100); //in cents
					sum += amountToSum;
					
					// The percentage is rounded to two decimals: 250.00 / 1000.00 = 0.25, times
					// 10000 gives 2500, divided by 100 gives 25.0, formatted as "25.00".
					Double percent = (double)Math.round((dAmount/invAmount)*10000)/100;
										
					if(facilities.compareTo("") == 0){
						facilities = facility;
						percents = df.format(percent);
						amounts = amount.toString();
					} else {
						facilities = facilities.concat(";").concat(facility);
						percents = percents.concat(";").concat(df.format(percent));
						amounts = amounts.concat(";").concat(amount.toString());
					}
				}
				
				// The facility sums in cents must equal the invoice amount in cents exactly; any
				// difference leaves the split to be filled in manually.
				if(sum.compareTo(lInvAmount) != 0){
					throw new Exception("System could't fill Account assignments table automatically. You have to do it manually.");
				}
				
				processContext.put("facility", facilities);
				processContext.put("split_amount", amounts);
				processContext.put("percent", percents);
			}
			
			// The archive is changed only here, after all lookups and checks have succeeded, so a
			// failed check leaves the receiving notes untouched.
			conn = InternalDataBase.connect();
			InternalDataBase.executeNoResultQuery(conn, updateQuery);
			processContext.put("action", "ok");
			
		} catch(Exception e) {
			
			// Any exception, including one from the database call, is turned into a message; the
			// task itself does not rethrow.
			sError = "An error occured in automatic task.<br>" + e.getMessage();
			log.error(e.getMessage(), e);
			
		} finally {
			
			if(conn != null){
				try{
					InternalDataBase.distconnect(conn);
				} catch(Exception e){
					log.error(e.getMessage(), e);
				}
			}
			
			// On failure, a comment is recorded as "admin" with the current time, and action is
			// set to "error" in place of "ok".
			if(sError != null){
				Date dDate = new Date();
				Long lTime = dDate.getTime();
				addComment(sProcessId, sActivityId, "admin", sError, lTime);
				
				processContext.put("action", "error");
			}
			
		}
		
		// Saves the context, including the fields written before a failure, so the process can
		// branch on action.
		processService.setProcessContext( sProcessId, processContext );
		
		log.trace("*************** P0029AutomaticBooking finished ***************");
	}
	
	private void addComment(String processId, String activityId, String userId, String commentMsg, Long timeStamp){
		Comment comment = new Comment();
		comment.setProcessId(processId);
		comment.setActivityId(activityId);
		comment.setTimestamp(timeStamp);
		comment.setUserId(userId);
		comment.setComment(commentMsg);
	
		commentService.createComment(comment);
	}
}
