/*
 * Scheduled task that fetches the index sets of documents matching one configured index condition
 * from a remote archive through EVaultUtils, and adds each one as a document in the local archive.
 * Settings come from the Shark engine properties and from a separate config file.
 * getIndicesFromDocclass builds a name-to-index lookup for the target document class, and the loop
 * uses it to turn index names into index ids. After each successful add, the class's new-document
 * actions run and a configured index is set on the remote document. The progress field goes from 0
 * to 1 over the loop and is read through getProgress.
 */
package com.valdador.client.invoices.plannedtask;

import com.talrarex.util.documents.DocumentEventTypes;
import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.valdador.client.integration.evault.EVaultUtils;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

/**
 * Set of functions used to communicate with eVault
 */
public class EvaultIntegrations extends AbstractAdvancedTask {
       
    public static Logger      log           = Logger.getLogger(EvaultIntegrations.class);
    /**
     * The field is volatile so that a read through getProgress from another thread sees the latest
     * value written by the loop.
     */
    private volatile double progress 		= 0;
    
    /**
     * Function to add new documents found in eVault to Plus archive
     * @throws Exception 
     * @throws UnsupportedEncodingException 
     */
    @AdvancedTask(
                  name = "Dodawanie dokumentów z eVault",
                  description = "Funkcja przegląda archiwum eVault i dla podanych warunków pobierane są dokumenty i dodawane do archiwum",
                  cancelable = false,
                  translator = AdvancedTask.Translator.I18N)
    public void addNewDocumentsToArchive() throws UnsupportedEncodingException, Exception {    	
    	log.info("addNewDocumentsToArchive started");
    	taskLog.info("addNewDocumentsToArchive started");
        
        /*
         * Reading data from properties
         */
    	String sUserName = Shark.getInstance().getProperties().getProperty("eVault.UserName");
    	// Each setting is a plain property lookup, so a missing key yields null rather than an
    	// error.
    	String sPassword = Shark.getInstance().getProperties().getProperty("eVault.Password");
    	String sProjectId = Shark.getInstance().getProperties().getProperty("eVault.ProjectId");
    	String sCentralArchiveID = Shark.getInstance().getProperties().getProperty("eVault.CentralArchiveID");
    	String sUserId = Shark.getInstance().getProperties().getProperty("eVault.UserId");
    	String sDocClassName = Shark.getInstance().getProperties().getProperty("eVault.DocClassName");
    	String sIndexName = Shark.getInstance().getProperties().getProperty("eVault.IndexName");
    	String sNewIndexName = Shark.getInstance().getProperties().getProperty("eVault.NewIndexName");
    	String sIndexValue = Shark.getInstance().getProperties().getProperty("eVault.IndexValue");
    	String sNewIndexValue = Shark.getInstance().getProperties().getProperty("eVault.NewIndexValue");
    	String sWsdl = Shark.getInstance().getProperties().getProperty("eVault.WSDL");
    	String sFakeDocumentPath = Shark.getInstance().getProperties().getProperty("eVault.FakeDocumentPath");

		/*
		 * Reading table indices settings from the config file
		 */
		String configFilePath = Shark.getInstance().getProperties().getProperty("configFilePath");
		// The file is read as UTF-8 so non-ASCII index names load correctly, because
		// Properties.load on a raw byte stream would decode it as ISO-8859-1.
		BufferedReader fis = new BufferedReader(new InputStreamReader(new FileInputStream(configFilePath), "UTF-8"));
		Properties p = new Properties();
		p.load(fis);
		String sTableIndices = p.getProperty("eVault.TableIndices");
		String sAmountTableIndices = p.getProperty("eVault.AmountTableIndices");
		fis.close();
    	
    	// creating condition HashMap
    	final HashMap<String, String> hmConditions = new HashMap<String, String>();
    	// This single name/value pair is the only search condition passed to the remote query.
    	hmConditions.put(sIndexName, sIndexValue);
    	
    	// now get indices list from evault in form of arrayList of hashmap
    	ArrayList<HashMap<String, String>> result = null;
    	try {
    		 result = EVaultUtils.getDocumentsFromEvault(sWsdl, sUserName, sPassword, sProjectId, sUserId, sCentralArchiveID, sDocClassName, hmConditions, sTableIndices, sAmountTableIndices);
 		} catch (Exception e) {
 			// error retrieving data
 			log.error(e.getMessage(), e);
 			taskLog.error(e.getMessage(), e);
 			// If the remote query fails, the task ends here without adding anything to the local
 			// archive.
 			return;
 		}
		
    	// prepare plus_archive stuff
    	// get doccls by name
	    DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
	    DocumentClass documentClass = documentClassService.getDocumentClass(sDocClassName, new String[0]);
	    
	    // Prepare list of indices for docCls
	    HashMap<String, DocumentClassIndex> hmDocclassIndices = getIndicesFromDocclass(documentClass);
	    
	    // get document service
	    DocumentService documentService = ServiceFactory.getDocumentService();	    
	    
	    // The count is used only as the divisor for progress. With an empty result the loop never
	    // runs and progress keeps its old value.
	    int resultCnt = result.size();
	    int counter = 1;
	    
	    for (HashMap<String,String> documentIndices : result) {
	    	// The id stays empty unless the entry set contains an eVault.documentId key.
	    	String sDocumentId = "";
	    	Map<Long, Object> mapNewDocumentIndices = new HashMap<Long, Object>();
	    	
    		DocumentDefinition definition =	new DocumentDefinition();
    		definition.setDocumentClassId(documentClass.getId());
    		// Each document is added as a new document rather than a new version, always under the
    		// user name "admin".
    		definition.setSaveAsNewVersion(false);
    		definition.setUserName("admin");
    		definition.setDescription("Dokument z archiwum eVault");
			
    		// Every entry is removed after it is handled, so each map in result is empty once the
    		// loop has passed it.
    		Set set = documentIndices.entrySet();
    		Iterator iterator = set.iterator();
	    	
	    	// for each index add properly keys and values
    		while(iterator.hasNext()) {
    			// A key without the "eVault." prefix is copied only when the class has an index of
    			// that exact name; for example ("Numer", "7") with class index Numer of id 12
    			// gives 12 -> "7", and unknown names are dropped. Among prefixed keys, only
    			// FileName and documentId are used.
    			Map.Entry<String, String> pair = (Map.Entry<String, String>)iterator.next();
    			// exclude duplicates and other metadata from evault e.g. FileName, documentId
    			if (!pair.getKey().startsWith("eVault.")) {
    				// value is here since we've pushed it from eVault so add it with value under plus:archive index id
	    			if (hmDocclassIndices.containsKey(pair.getKey()))
	    				mapNewDocumentIndices.put(hmDocclassIndices.get(pair.getKey()).getId(),pair.getValue());
    			}
    			// document Metadata
    			else {
    				if (pair.getKey().compareTo("eVault.FileName") == 0)
    					definition.setFileName(pair.getValue());
    				else if (pair.getKey().compareTo("eVault.documentId") == 0) {
    					// The remote document id is also stored in the local index named "Id
    					// dokumentu" and kept for the remote update later.
    					mapNewDocumentIndices.put(hmDocclassIndices.get("Id dokumentu").getId(),pair.getValue());
    					sDocumentId = pair.getValue();
    				}
    			}
    			
    			// remove processed element
    			iterator.remove();
    		}
			
    		// The index map is keyed by local index id, not by name.
    		definition.setIndexes(mapNewDocumentIndices);
        		
    		// The same file at the configured path supplies the content of every document, so only
    		// the name and indices differ; it is reopened for each document because each add
    		// consumes the stream.
    		try (InputStream inputStream = new FileInputStream(new File(sFakeDocumentPath))) {
    			definition.setInputStream(inputStream);
    			
    			WfDocument document = documentService.addDocument(definition);
    			// call to execute plus:archive actions according to defined document class operations form
    			ServiceFactory.getDocumentClassActionService().executeArchiveActions(document, DocumentEventTypes.NEW_DOCUMENT_IN_ARCHIVE);

    			// went fine update document indices for next time
    			HashMap<String, String> hmIndices = new HashMap<String, String>();
    			hmIndices.put(sNewIndexName, sNewIndexValue);
    			// The remote index is set only after the local add and the archive actions both
    			// succeed. If either one throws, the remote document is left unchanged.
    			EVaultUtils.updateDocumentsInEvault(sWsdl, sUserName, sPassword,
    					sDocumentId, sUserId, sDocClassName, hmIndices);
    			
    			log.info("New document added to archive:"+definition.getFileName()+", id:"+document.getFile().getId());
    			taskLog.info("New document added to archive:"+definition.getFileName()+", id:"+document.getFile().getId());
    			
    			inputStream.close();
    		} catch (FileNotFoundException e) {
    			log.error(e.getMessage(), e);
    			taskLog.error(e.getMessage(), e);
    		} catch (IOException e) {
    			log.error(e.getMessage(), e);
    			taskLog.error(e.getMessage(), e);
    		} catch (Exception e) {
    			log.error(e.getMessage(), e);
    			// A failure affects only the current document; it is logged to both logs and the
    			// loop moves on to the next one.
    			taskLog.error(e.getMessage(), e);
    		}	        				
		
			// Progress counts finished documents whether or not they succeeded; for example, the
			// 3rd of 4 gives 0.75.
			this.progress = (double)counter / (double)resultCnt;
			counter++;
			
		}
	}
    
    /**
     * Prepare a list of indices for given documentClass
     * 
     * @param documentClass
     * @return
     */
    public static HashMap<String, DocumentClassIndex> getIndicesFromDocclass(DocumentClass documentClass) {
        // Index names are the map keys. If two indices share a name, the later one in the finder's
        // list replaces the earlier one.
        List<DocumentClassIndex> listDocClassIndices =
        		FinderFactory.getDocumentClassIndexFinder().findByDocumentClass(documentClass.getId());
        HashMap<String, DocumentClassIndex> hmDocclassIndices = new HashMap<String, DocumentClassIndex>();
        
        // loop to fill in structure
        for(DocumentClassIndex documentClassIndex:listDocClassIndices){
            hmDocclassIndices.put(documentClassIndex.getName(), documentClassIndex);
        }
        
        return hmDocclassIndices;
    }
    
    /**
     * Returns the fraction completed so far, boxed as a Double.
     */
    public Double getProgress() {
        return this.progress;
    }
}
