/*
 * Aborts the current process's open payment-release activities and, when the process is a credit
 * note, posts a comment with an archive link on every process indexed under each invoice barcode
 * in its connected-invoice table. execute runs everything in one Shark transaction through a
 * TransactionTemplate, connecting ExecutionAdministration as the scheduler user before any Shark
 * call and disconnecting in the finally block. For each non-empty barcode it gets process ids from
 * findProcessIdOfInvoice, skips a process when checkIfCommentAlreadyExist finds a comment starting
 * with the same text, and otherwise calls addCommentToProcess on that process's last activity.
 * commentText is shared by the writer and the duplicate check, so both must stay in step. Any
 * failure is logged, recorded as a comment on the current activity and rethrown.
 */
package com.valdador.client.tasks;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.talrarex.util.SharkFunctions;
import com.valdador.client.common.Categories;
import com.valdador.client.tools.Tools;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.transaction.SharkTransactionManager;
import com.valdador.pwfl.transaction.TransactionManagerFactory;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.CommentService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfmodel.WfActivity;
import org.enhydra.shark.api.client.wfmodel.WfProcess;
import org.enhydra.shark.api.client.wfservice.ExecutionAdministration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Application
public class P0029AbortReleasePaymentTasks {
	
	private static final Logger log = LoggerFactory
			.getLogger(P0029AbortReleasePaymentTasks.class);
	
	@Autowired
	private SQLFinder sqlFinder;
	
	private static String commentText = "A credit note @number@ connected with this invoice was registered.";
	
	
	@Autowired
	private CommentService commentService;
	
	@Autowired
	private ActivityFinder activityFinder;
	
	/**
	 * Column ids of the connected-invoice table held in the process context; only the barcode
	 * column is read below.
	 */
	private static final String[] COL_IDS = new String[]{
        "t2_connected_invoice",
        "t2_con_inv_file_id",
        "t2_con_inv_barcode"
    };
	
	
	
	 	@Define
	    public void definition(ApplicationDefinitionBuilder builder) {
	        // Registers the application id, localisation keys, category and icon; it declares no
	        // parameters because all input comes from the process context.
	        builder.id("abort-release-payment-app")
	        	.name("application.abort-release-payment.name")
	            .description("application.abort-release-payment.desc")
	            .category(Categories.INVOICES_FLOW)
	            .icon(SilkIconPack.APPLICATION)
	            .create();
	    }
	 	
	 	@SuppressWarnings("unchecked")
	    public void execute(ApplicationContext context) {
	        log.trace("*************** P0029AbortReleasePaymentTasks ********");
	 		
	        final String sActivityId = context.getActivityId();
	        final String sProcessId = context.getProcessId();
	        // Credentials for the Shark admin connection come from system properties rather than
	        // from the calling user.
	        final String username = SystemProperties.getString("SchedulerToolAgent.sharkUsername");
	        final String password = SystemProperties.getPassword("AdminPassword");
	        final SharkTransactionManager mgr = TransactionManagerFactory.getSharkTransactionManager();
	        final TransactionTemplate tt = new TransactionTemplate(mgr);
	        // All Shark work below shares one transaction; a RuntimeException thrown from the
	        // callback makes TransactionTemplate roll it back.
	        tt.execute(new TransactionCallbackWithoutResult() {
                @Override
                protected void doInTransactionWithoutResult(TransactionStatus status) {
                	 	String sError = null;
                	 	SharkTransaction st = null;
                	 	ExecutionAdministration ea = null;
                	 	try {
                 	 		st = mgr.getSharkTransaction();
                 	        ea = Shark.getInstance().getAdminInterface().getExecutionAdministration();
                 	        // The connection must be made before any call that takes st and ea;
                 	        // the finally block disconnects it.
                 	        ea.connect(st, username, password,"KlientTestowy",null);
                	        
                	        // The process context is read once here, before any aborts, and
                	        // supplies document_type, voucher_no and the connected-invoice table.
                	        WfActivity currentActivity =  SharkFunctions.GetWfActivity(st,ea,sProcessId,sActivityId);
                	        WfProcess wfProcess = currentActivity.container(st);
                	        Map<String, Object> processContext = wfProcess.process_context(st);
                	        
                	        // pobiera ograniczone majace status running lub not running
                	        WfActivity[] arrayWfa = SharkFunctions.getWfActivities(st, sProcessId, new String[]{"open.not_running.not_started","open.running"});
                	        // A null result means nothing to abort, and the loop is skipped.
                	        if(arrayWfa!=null){
                	        	for(WfActivity wfa : arrayWfa){
                	        		final Map<String, Object> activityMap = wfa.process_context(st);
                	        		final String actId = (String)activityMap.get("ActivityId");
                	        		// indexOf > 0 counts a match only after the first character,
                	        		// so "x_payment_released" matches while an id beginning with
                	        		// "payment_released" does not.
                	        		if(actId.indexOf("payment_to_release")>0 || actId.indexOf("payment_released")>0){
                    	        		wfa.abort(st); 
                    	        		log.info("Zadanie ".concat(actId).concat(" zostało anulowane."));
                	        		};
                	        	};
                	        };
                	        // sprawdizm czy to credit note i jak tak to uruchom dalsza czesc
                	        String document_type = (String) processContext.get("document_type");
                			// Exact, case-sensitive comparison; for any other document type the
                			// task ends after the aborts.
                			if (document_type.compareTo("Credit note") == 0){
                				String voucher_no = (String) processContext.get("voucher_no");
                				
                				// szukamuy procesu po voucher_no
                				log.debug("voucher_no: "+voucher_no);
                				
                				// Turns the table variables named by COL_IDS into one map per row,
                				// read here by the barcode column.
                				List<Map<String, String>> processTable = DynamicTableFunctions.convertFromMapToListOfMaps(processContext, COL_IDS);
                				if (processTable != null && processTable.size() > 0) {
                					for (Map<String, String> tableRow : processTable) {
                						String invoiceId = tableRow.get("t2_con_inv_barcode");
                						log.debug("invoiceId: "+invoiceId);
                						// Equivalent to a non-empty check; rows with an empty
                						// barcode are skipped.
                						if (invoiceId.compareToIgnoreCase("") != 0) {
                								List<String> invoiceProcessesId = findProcessIdOfInvoice(invoiceId);
                								log.debug("invoiceProcessesId: "+invoiceProcessesId);
                								
                								// przejście po wszystkich znalezionych procesach
                								for (String oneProcessId : invoiceProcessesId) {
                									// Makes reruns idempotent: a process that already
                									// has a comment for this voucher_no gets no second
                									// one.
                									boolean isCommentAdded = checkIfCommentAlreadyExist(oneProcessId, voucher_no);
                									if (!isCommentAdded) {
                                                        // The comment is attached to the activity returned
                                                        // by activityFinder.findLastActivity for that
                                                        // process.
                                                        String invoiceProcessActivityId = activityFinder.findLastActivity(oneProcessId).getActivityId();
                                                        log.debug("invoiceProcessActivityId: "+invoiceProcessActivityId);
                                                        addCommentToProcess(oneProcessId, invoiceProcessActivityId, voucher_no);
                									}
                								}
                							}  
                					}
                				}
                			}

                			
                	 	}catch(Exception e){
                	 		// Only set on failure; the finally block uses it to leave a bilingual
                	 		// error comment on the current activity.
                	 		sError = "Podczas wykonywania zadania automatycznego wystąpił błąd.<br>An error occured in automatic task.<br>"+e;
                			log.error(e.getMessage(), e);
                			throw new RuntimeException(e.getMessage(), e);
                	 	} finally{
                	 		if(ea!=null){
                	 			ea.disconnect(st);
                	 		};
                	 		if(sError!=null){
                				Date dDate = new Date();
                				Long lTime = dDate.getTime();
                				Tools.addComment(sProcessId, sActivityId, "admin", sError, lTime, commentService);
                	 		};
                	 	};
                	 	
                }});
	        
	        log.trace("*************** P0029AbortReleasePaymentTasks finished ********");	
	 	}

	 	
		/**
		 * Adds comment to process
		 *
		 * @param oneProcessId
		 * @param invoiceProcessActivityId
		 * @param invoiceId
		 */
		private void addCommentToProcess(String oneProcessId, String invoiceProcessActivityId, String invoiceId) {
			// The number is HTML-escaped in the text and URL-encoded in the link. For example
			// "A&B" becomes "A&amp;B" in the text and "A%26B" in the link.
			String comment = commentText.replace("@number@", StringEscapeUtils.escapeHtml(invoiceId)).concat(getCommentLink(invoiceId));
			Date dDate = new Date();
			Long lTime = dDate.getTime();
			
			log.debug("comment to add: " + comment);
			
			// The comment is written as "admin" with the current time in milliseconds; voucher_no
			// arrives here as invoiceId.
			Tools.addComment(oneProcessId, invoiceProcessActivityId, "admin", comment, lTime, commentService);
		}
		
		/**
		 * Searching activity for selected process id
		 * 
		 * @param oneProcessId
		 * @return activityId
		 * @throws Exception
		 */
		private String findActivityIdForProcess(String oneProcessId) throws Exception
		{
			String query = "SELECT TOP 1 id FROM activities WHERE processid='@processId@' ORDER BY activated DESC";
			query = query.replace("@processId@", escapeSql(oneProcessId));
			
			SQLBuilder sqlBuilder = new SQLBuilder();
			sqlBuilder.setQuery(query);
			
			List<Map<String, Object>> queryResults = sqlFinder.find(sqlBuilder);
			String activityId = "";
			for (Map<String, Object> oneQueryResult : queryResults)
			{
				activityId = (String) oneQueryResult.get("id");
			}
			
			return activityId;
		}
		
		
		/**
		 * 
		 * Checking if comment already exist
		 * 
		 * @param oneProcessId
		 * @param invoiceId
		 * @return
		 * @throws Exception
		 */
		private boolean checkIfCommentAlreadyExist(String oneProcessId, String invoiceId) throws Exception
		{
			String query = "SELECT * FROM pm_activitycomments WHERE processid='@processId@' AND activity_comment LIKE '@comment@%'";
			// Replacement order matters: @comment@ inserts the template still holding @number@,
			// which is then replaced. The number is HTML-escaped first to match the stored text,
			// then quote-doubled for SQL, so "O'B&1" becomes "O''B&amp;1".
			query = query.replace("@processId@", escapeSql(oneProcessId)).replace("@comment@", commentText).replace("@number@", escapeSql(StringEscapeUtils.escapeHtml(invoiceId)));
			
			SQLBuilder sqlBuilder = new SQLBuilder();
			sqlBuilder.setQuery(query);
			
			List<Map<String, Object>> queryResults = sqlFinder.find(sqlBuilder);
			
	    	// Any matching row counts as an existing comment.
	    	if (queryResults.size() > 0) {
				return true;
			} else {
				return false;
			}
		}
		        
		/**
		 * Searching process id for processes where exist invoice with invoiceId
		 * 
		 * @param invoiceId
		 * @return list of process ids
		 * @throws Exception
		 */
		private List<String> findProcessIdOfInvoice(String invoiceId) throws Exception {
			
			List<String> results = new ArrayList<String>();
			// DISTINCT returns each process once even when it has several index rows with this
			// voucher_no.
			String query = "SELECT DISTINCT processid FROM pm_idx_inv_flow WHERE voucher_no='@invoiceId@'";
			query = query.replace("@invoiceId@", escapeSql(invoiceId));
			
			SQLBuilder sqlBuilder = new SQLBuilder();
			sqlBuilder.setQuery(query);
			
			List<Map<String, Object>> queryResults = sqlFinder.find(sqlBuilder);
			for (Map<String, Object> oneQueryResult : queryResults) {
				String processId = (String) oneQueryResult.get("processid");
				results.add(processId);
			}
			
			return results;
		}
		
		/**
		 * Escapes single quotes so the value can be placed inside an SQL string literal
		 */
		private static String escapeSql(String value) {
			// Null passes through unchanged; "O'B" becomes "O''B".
			return value == null ? null : value.replace("'", "''");
		}
		
		
		/**
		 * Builds a link to the invoice preview in the archive
		 */
		private String getCommentLink(String voucherNo) {
			String link = SystemProperties.getString("HTTPLink");
			// Base address comes from the HTTPLink system property; only the number is encoded,
			// the rest of the query string is fixed.
			return "<a href=\"" + link + "/ShowDocumentFromArchive.do?type=docclass&objectName=Invoices&indexName=Voucher%20no&value=" + encodeUrlParam(voucherNo) + "\" >Click here to see preview.</a>";
		}
		
		private static String encodeUrlParam(String value) {
			try {
				// Space becomes "+" and "/" becomes "%2F", so "A B/1" gives "A+B%2F1". UTF-8 is
				// always supported by the Java platform, so the catch only wraps the checked
				// exception.
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}		 	
		
}
