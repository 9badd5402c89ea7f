/*
 * Sends the process's cost documents from the archive as e-mail attachments to the addresses
 * registered for the supplier's tax number and cost centres, and reports the outcome through the
 * action output parameter. execute gathers the document files, resolves the addresses with
 * getDEEmails, fills the template with the document receipt date and sends through a dedicated
 * mail configuration. Skipped sends and failures end as an admin comment on the activity.
 */
package com.valdador.client.invoices.automatictasks;

import com.valdador.client.ClientTools;
import com.valdador.cuf.mail.MailConfiguration;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.type.StandardBasicTypes;

/**
 *	Administrowanie bezposrednie
 *	
 *	Wysyla dokumenty kosztowe z Archiwum na adresy email franczyzobiorcy
 */
public class DocumentSendingByDE {
	/**
	 * Template and subject are passed to ClientTools when sending; the document class selects
	 * which process documents are attached; the column name is the one read from the query rows.
	 */
	private static final String TEMPLATE_NAME = "Administrowanie bezpośrednie - email";
	private static final String SUBJECT = "Administrowanie bezpośrednie – płatność przez franczyzobiorcę";
	private static final String COST_DOCUMENTS_CLASS = "Dokumenty kosztowe";
	private static final String ADDRESS_COLUMN_NAME = "adres_email";
	private static Logger log = Logger.getLogger(DocumentSendingByDE.class);
	
	public static void execute(AppParameter ActivityId, AppParameter ProcessId, AppParameter action) throws Exception {
    	
		log.trace("*** DocumentSendingByDE application ***"); 
    	
        String sProcessId = (String) ProcessId.the_value;
        String sActivityId = (String) ActivityId.the_value;
        
        String comment = "";
        
        log.debug("Processid: "+sProcessId+", activityid: "+sActivityId);
        
        ProcessService processService = ServiceFactory.getProcessService();
        Map<String, Object> mProcessContext = null;
        
        // The output stays nie_wyslano unless sending returns normally, and the finally block
        // always writes it back to action.
        String sAction = "nie_wyslano";
        
        try{
        	mProcessContext = processService.getProcessContext(sProcessId);
        	
        	List<WfDocument> processDocuments = null;
	
			processDocuments = ClientTools.getProcessDocuments(COST_DOCUMENTS_CLASS, sProcessId);
			
			List<WfFile> filesToAttaching = new ArrayList<WfFile>();
			if((processDocuments!=null)&&(processDocuments.size()>0)){
				for(WfDocument oneResult : processDocuments){
					filesToAttaching.add(oneResult.getFile());
				}
				
				List<String> emails = null;
			
				emails = getDEEmails(mProcessContext);
			
				if((emails!=null)&&(emails.size()>0)){
					HashMap<String,String> dataToSet = new HashMap<String, String>();
					String date = (String)mProcessContext.get("data_otrzymania_dokumen");
					dataToSet.put("data_otrzymania_dokumen", date);
						
					log.debug("Pobranie konfiguracji skrzynki wysylajacej dokumenty w ramach administrowania bezposredniego");
					MailConfiguration cfg = null;
					cfg = ClientTools.getMailConf("DEMailMessageHandler");
					
					ClientTools.sendEMailWithAttachments(TEMPLATE_NAME, SUBJECT, filesToAttaching, emails, dataToSet, cfg);
					
					sAction = "wyslano";
				}
				else{
					// Missing addresses are treated as an error: the thrown exception carries this
					// text into the catch, where it becomes the comment.
					comment = "Wiadomość nie została wysłana. Brak adresu mailowego na kartotece kontrahenta";
					throw new Exception(comment);
				}
				
			}
			else{
				log.debug("Nie odnaleziono dokumentow w klasie: "+COST_DOCUMENTS_CLASS+". Wiadomosc nie zostala wyslana");
				// No documents is not an exception: the comment is set directly and the action
				// remains nie_wyslano.
				comment = "Wiadomość nie została wysłana. Brak dokumentu w Archiwum.";
			}
        }
        catch(Exception e){
        	// The exception message becomes the admin comment, and a blank message is replaced by
        	// a generic technical-failure text.
        	comment = e.getMessage();
        	if(StringUtils.isBlank(comment)){
        		comment = "Wiadomość nie została wysłana z powodów technicznych. Skontaktuj się z administratorem IT";
        	}
        	
        	log.error(e.getMessage(), e);
        }
        finally{
        	action.the_value = sAction;
        	
        	// Errors while posting the comment are only logged, so the action value already set is
        	// kept.
        	if(StringUtils.isNotBlank(comment)){
            	try{
              		ClientTools.addCommentAsAdmin(comment, sActivityId, sProcessId);
            	}
            	catch(Exception e){
            		log.error(e.getMessage(), e);
            	}
          	}
        }
    }
	
	/**
	 * Pobiera liste emailow dla NIP-u i MPK z kontekstu procesu.
	 */
	private static List<String> getDEEmails(Map<String, Object> contextMap) throws Exception{
        // The mpk context value is split on ";" and matched with IN, together with an exact nip
        // match, and each returned adres_email value is split again on ";". Example: mpk "100;200"
        // filters mpk IN (100, 200); rows "A;B" and "C" yield [A, B, C]. Duplicates are kept, and
        // order follows the rows. Errors are logged and rethrown, so execute turns them into a
        // comment.
        SQLFinder finder = FinderFactory.getSQLFinder();
        SQLBuilder builder = new SQLBuilder();
        builder.setQuery("select adres_email from pip_adm_bezposrednie ");
        String mpk = (String)contextMap.get("mpk");
        String[] tMpk =  mpk.split(";");
        List<String> emails = new ArrayList<String>();
        List<String> emailsToSend = new ArrayList<String>();
        List<String> listaMPK = Arrays.asList(tMpk);
		try{
	        builder.addScalar("adres_email", StandardBasicTypes.STRING);
	        
			builder.addFilter(new SimpleSQLFilter("nip", contextMap.get("nip"), FilterOperator.EQ));
	        builder.addFilter(new SimpleSQLFilter("mpk", listaMPK, FilterOperator.IN));
	        List<Map<String,Object>> data = finder.find(builder);
	        
	        if((data!=null)&&(!data.isEmpty())){
        		emails = ClientTools.changeMapListToStringList(data,ADDRESS_COLUMN_NAME);
        		for(String oneResult : emails){
        			emailsToSend.addAll(Arrays.asList(oneResult.split(";")));
        		}
        	}

	        return emailsToSend;
		}
		catch(Exception e){
			log.error(e.getMessage(), e);
			throw e;
		}
    }
}
