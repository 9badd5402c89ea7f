/*
 * Reports, as a JSON array of class names, which document classes an activity requires but has no
 * matching attached file for. doGet runs the whole check inside one Shark transaction and wraps
 * any failure in a ServletException. The required classes come from the activity's
 * CHECK_APPENDICES extended attributes and the attached file ids from its DocIds context variable.
 * findMissingClasses then matches the two through the document and file-version lookups for the
 * session user.
 */
package com.talrarex.servlet;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.database.files.FileVersionsManager;
import com.talrarex.database.files.Files;
import com.talrarex.database.files.FilesManager;
import com.talrarex.util.DocumentData;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.json.extjs.gson.GsonFactory;
import com.valdador.pwfl.transaction.support.SharkTransactionCallbackWithoutResult;
import com.valdador.pwfl.transaction.support.SharkTransactionTemplate;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.api.client.wfmodel.WfActivity;
import org.enhydra.shark.api.client.wfservice.AdminMisc;
import org.springframework.transaction.TransactionStatus;

public class CheckAppendicesServlet extends HttpServlet {
	private static Logger log = Logger.getLogger(CheckAppendicesServlet.class);
	private static final long serialVersionUID = 68439232322321326L;

	public void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException,
            IOException {
		SharkTransactionTemplate transaction = new SharkTransactionTemplate();
	    try {
	      // The callback receives the transaction opened by the template, so every Shark lookup
	      // below shares it; any exception from the check leaves through execute and is rethrown
	      // as a ServletException.
	      transaction.execute(new SharkTransactionCallbackWithoutResult() {
	        public void doInSharkTransactionWithoutResult(SharkTransaction transaction,
	                TransactionStatus status) throws Exception {
	        	doCheckAppendices(req, resp, transaction);
	        }
	      });
	    } catch(Exception e) {
	    	throw new ServletException(e);
	    }
	}
	
	private void doCheckAppendices(HttpServletRequest req, HttpServletResponse resp, SharkTransaction transaction) throws Exception{
		String processId = req.getParameter("processId");
		String activityId = req.getParameter("activityId");
		// The session must hold a username attribute; it is passed on so that file versions are
		// resolved for this user.
		String username = req.getSession().getAttribute("username").toString();
		
		log.debug("Rozpoczynam sprawdzanie podłączonych załączników do zadania: "+activityId+" w procesie: "+processId);
		
		WfActivity activity = SharkFunctions.getWfActivity(transaction, processId, activityId);
		// The activity is resolved first because the list of attached file ids lives in its
		// context map.
		Map<String, Object> activityContext = SharkFunctions.GetActivityContext(transaction, activity);

		List<String> reqClasses = getRequiredClasses(processId, activityId, transaction);
		List<String> attachedDocs = getAttachedDocs(activityContext);
		List<String> missesDocClasses = findMissingClasses(reqClasses, attachedDocs,username);
		
		log.debug("Brakuje załączników z klas: "+missesDocClasses);

		PrintWriter writer = resp.getWriter();
		// Writes for example ["Invoice"] when one class is missing, or [] when all are covered; no
		// content type is set.
		writer.write(GsonFactory.getGson().toJson(missesDocClasses));
	}
	
	private List<String> getAttachedDocs(Map<String, Object> map){
		log.debug("Pobieram liste załączonych dokumentów do zadania");
		String docs = (String)map.get("DocIds");
		// DocIds holds comma-separated file ids, so "12,40" gives [12, 40]; a missing or empty
		// value yields an empty list, which makes every required class missing.
		if(docs != null && !docs.equals("")){
			String[] splittedDocs = docs.split(",");
			List<String> docsList = new ArrayList<String>();
			for(String string : splittedDocs){
				docsList.add(string);
			}
			log.debug("Znaleziono: "+docsList);
			return docsList;
		}
		else{
			return new ArrayList<String>();
		}
	}
	
	private List<String> getRequiredClasses(String processId, String activityId, SharkTransaction tx) throws BaseException{
		log.debug("Poszukuję wymaganych klas załączników dla zadania: "+activityId);
		AdminMisc adminMisc = Shark.getInstance().getAdminInterface().getAdminMisc();
		String[][] extAttr = adminMisc.getActivitiesExtendedAttributeNameValuePairs(tx, processId, activityId);
		List<String> result = new ArrayList<String>();
		
		// Every CHECK_APPENDICES attribute contributes one class name per line, so
		// "Invoice\nContract" adds Invoice and Contract; with no such attribute nothing is
		// required and the response is [].
		for(String[] attrArray : extAttr){			
			if(attrArray[0].equals("CHECK_APPENDICES")){
				String requiredClasses[] = attrArray[1].split("\n");
				for(String docClass : requiredClasses){
					result.add(docClass);
				}
			}
		}
		log.debug("Znaleziono: "+result);
		return result;
	}
	/**
	 * Keeps the order of the required list, and a class named twice is checked and reported twice.
	 */
	private List<String> findMissingClasses(List<String> classes, List<String> documents, String username){
		List<String> missedClasses = new ArrayList<String>();
		FilesManager fileManager = new FilesManager();			
		
		// a class is missing unless one of the attached files belongs to it
		classes:
		for(String docClass : classes){
			DBManagement dbm = new DBManagement();
			// The class row is looked up by name once per required class, and its id keys both
			// checks in the inner loop.
			DocClassTable docClassTable = dbm.getDocClassByName(docClass);
			for(String doc : documents){
				log.debug("Pobieram info o pliku o ID:"+doc);
				// Each id must parse as a long, otherwise the exception aborts the request; an id
				// with no file record is skipped.
				Files file = fileManager.GetFile(new Long(doc));
				if(null != file){
					// A document of this class already bound to the file satisfies the class and
					// moves on to the next class.
					DocumentData documentData = DBManagement.GetDocumentByFileId(docClassTable.getId().toString(), doc);
					if(null != documentData){
						continue classes;
					}
					else{
						// Otherwise a newest file version for this user and class also counts as
						// an attachment of the class.
						FileVersionsManager fvm = new FileVersionsManager();
						if(fvm.findNewestVersion(file.getId(), username, String.valueOf(docClassTable.getId())) != null){
							continue classes;
						}
					}
				}
			}
			// Reached only when no attached file matched; classes [A, B] with one file indexed
			// under A give [B].
			missedClasses.add(docClass);
		}
		
		return missedClasses;
	}
		
}
