/*
 * Answers a POST with the open assignments of a process as an Ext JS JSON store, one record per
 * activity. getJsonRecords reads assignments in the running, suspended and not-started states
 * within a read-only Shark transaction and builds each record's translated activity name, state
 * time, acceptance flag and assignee real names; getAssigneesRealNames resolves names inside a
 * separate user transaction. Shark transactions are always unlocked and released in finally
 * blocks, and a failed read becomes an IllegalStateException that doPost turns into a 500.
 */
package com.talrarex.servlet;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.XpdlPackageManager;
import com.talrarex.util.json.extjs.gson.GsonCustomUtils;
import com.talrarex.util.json.extjs.objects.JsonStore;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.TransactionException;
import org.enhydra.shark.api.UserTransaction;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.api.client.wfmodel.WfActivity;
import org.enhydra.shark.api.client.wfmodel.WfAssignment;
import org.enhydra.shark.api.client.wfservice.UserGroupAdministration;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Servlet wysylajacy otwarte przydzialy aktywnosci dla procesu (processId).
 * 
 */
public class GetProcessAssignmentsServlet extends HttpServlet {
	private static final Logger LOG = Logger.getLogger(GetProcessAssignmentsServlet.class);

	private static final long serialVersionUID = -5810595335443215306L;

	/**
	 * Joins the real names of all assignees of one activity with ", ", reading assignees through
	 * the caller's transaction and names through its own user transaction.
	 */
	private static String getAssigneesRealNames(SharkTransaction sharkTransaction, WfAssignment[] wfAssignments)
			throws BaseException, TransactionException {
		UserGroupAdministration userGroupAdministration = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
		
		StringBuilder assignees = new StringBuilder(0);
		
		UserTransaction userTransaction = null;
		
		try {
			// Real-name lookups need a UserTransaction, which is committed on success, rolled back
			// on failure and always released.
			userTransaction = Shark.getInstance().createUserTransaction();
			
			for(WfAssignment wfAssignment : wfAssignments) {
				String userName = wfAssignment.assignee(sharkTransaction).resource_key(sharkTransaction);
				assignees.append(userGroupAdministration.getUserRealName(userTransaction, userName));
				assignees.append(", ");
			}
			
			userTransaction.commit();
		} catch(TransactionException te) {
			rollbackUserTransaction(userTransaction);
			throw te;
		} catch(BaseException be) {
			rollbackUserTransaction(userTransaction);
			throw be;
		} finally {
			releaseUserTransaction(userTransaction);
		}		
		
		// Removes the trailing separator: "a, b, " becomes "a, b"; an empty builder is left as is.
		if(assignees.length() > 1) {
			assignees = assignees.delete(assignees.length() - 2, assignees.length());
		}
		
		return assignees.toString();
	}
	
	/**
	 * Collects one record per activity with open assignments; on any failure the transaction is
	 * rolled back and caches emptied, and control falls through to the IllegalStateException at
	 * the end.
	 */
	private static List<Map<String,String>> getJsonRecords(String processId) {
		SharkTransaction sharkTransaction = null; 
		
		try { 
			sharkTransaction = Shark.getInstance().createTransaction();
			
			// Only reads are needed, so the transaction is marked read-only before any query.
			sharkTransaction.setReadOnly(true);

			Map<String,WfAssignment[]> wfAssignmentsMap = 
				SharkFunctions.getWfAssignments(
					sharkTransaction, 
					processId, 
					new String[] {
						"open.running",
						"open.not_running.suspended",
						"open.not_running.not_started"
					}
				);
			 
			// pobieranie processDefinitionId procesu glownego
			String processDefId = SharkFunctions.getProcessDefId(sharkTransaction, processId);
			
			// aktualny identyfikator pakietu procesu
			String packageId = XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(processDefId);
			
			// zasob tlumaczen xpdl
			I18Nxpdl xpdl = new I18Nxpdl(LocaleContextHolder.getLocale());
			
			// Records get consecutive ids 0, 1, 2 in map iteration order, for use as store row
			// ids.
			List<Map<String,String>> result = new ArrayList<Map<String,String>>(wfAssignmentsMap.size());
			 
			int id = 0;
			
			for(String activityId : wfAssignmentsMap.keySet()) {
				WfAssignment[] wfAssignments = wfAssignmentsMap.get(activityId);
				// All assignments under one key belong to the same activity, so the first one
				// supplies the activity, state time and acceptance flag.
				WfActivity wfActivity = wfAssignments[0].activity(sharkTransaction);  

				// The activity may sit in a subprocess, so its own container's definition id is
				// used in the translation key, while the package id comes from the main process.
				String realProcessId = wfActivity.container().key(sharkTransaction);
				
				// pobieranie processDefinitionId podprocesu
				String realProcessDefId = SharkFunctions.getProcessDefId(sharkTransaction, realProcessId);
				
				String activityDefId = SharkFunctions.getActivityDefId(sharkTransaction, realProcessId, activityId);

				Map<String,String> jsonRecord = new HashMap<String,String>();
				
				jsonRecord.put("id",String.valueOf(id++));
				jsonRecord.put("activityId",activityId);
				
				jsonRecord.put("activityName",xpdl.getString(
												XpdlKey.forPackage(packageId)
														.forProcess(realProcessDefId)
														.forActivity(activityDefId)
														.getKey()
										));
				// The state time is sent as epoch milliseconds in string form.
				jsonRecord.put("assignDate",String.valueOf(wfActivity.last_state_time(sharkTransaction).getTime()));
				jsonRecord.put("assigned",String.valueOf(wfAssignments[0].get_accepted_status(sharkTransaction)));
				jsonRecord.put("assignees",getAssigneesRealNames(sharkTransaction, wfAssignments));
				
				result.add(jsonRecord);
			}
			
			sharkTransaction.commit();
			
			return result;
		} catch (Throwable t) {
			LOG.error(t.getMessage(), t);
			
	    	try {
	    		Shark.getInstance().emptyCaches(sharkTransaction);
	    	} catch (Exception ignore) {
	    		LOG.error(ignore.getMessage(), ignore);
	    	}
	    	
	    	try {
	    		sharkTransaction.rollback();
	    	} catch(Exception ignore) {
	    		LOG.error(ignore.getMessage(), ignore);
	    	}	    		
	    } finally {
	    	// Unlock and release run on every path, including the successful return.
	    	try {
	        	Shark.getInstance().unlockProcesses(sharkTransaction);
	    	} catch (Exception ignore) {
	    		LOG.error(ignore.getMessage(), ignore);
	    	}
	    	
	    	try {
				sharkTransaction.release();
	    	} catch(Exception ignore) {
	    		LOG.error(ignore.getMessage(), ignore);
	    	}
	    }
		
		// Reached only after the catch block, since the try block returns on success.
		throw new IllegalStateException("Nie mozna pobrac przydzialow procesu " + processId);
	}
	
	private static void releaseUserTransaction(UserTransaction userTransaction) {
		try {
			userTransaction.release();
		} catch (TransactionException te) {
			LOG.error(te.getMessage(), te);
		}
	}
	
	private static void rollbackUserTransaction(UserTransaction userTransaction) {
		try {
			userTransaction.rollback();
		} catch (TransactionException te) {
			LOG.error(te.getMessage(), te);
		}
	}
	
	/**
	 * Delegates to HttpServlet's default, which rejects GET; only POST produces data.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {		
		LOG.trace("****************************** GetActivityStatusesHistoryServlet.doGet ******************************");
		super.doGet(req, resp);
	}
	
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {		
		LOG.trace("****************************** GetActivityStatusesHistoryServlet.doPost ******************************");
		 
		PrintWriter printWriter = null;
		
		try {
			// A missing processId is not checked here and surfaces as a failure of getJsonRecords,
			// turned into a 500.
			String processId = req.getParameter("processId");
			
			JsonStore jsonStore = new JsonStore();
			jsonStore.setRecords(getJsonRecords(processId));
			
			GsonCustomUtils gsonCustomUtils = new GsonCustomUtils();
			String sJsonData = gsonCustomUtils.getJsonForExtJsonStore(jsonStore);
			
			resp.setContentType("application/json");
			resp.setCharacterEncoding("UTF-8");
			
			printWriter = resp.getWriter();
			printWriter.print(sJsonData);
		} catch(Exception e) {
			LOG.error(e.getMessage(), e);
			if(!resp.isCommitted()) {
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		} finally {
			if(printWriter != null) {
				printWriter.close();
			}
		}
	}

}
