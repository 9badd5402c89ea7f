/*
 * Automatic task that starts the shredder-data process. It first downloads two fixed CSV files
 * over FTP into the TempDirectory, archiving each non-empty one as a document of class "Dane
 * wyjściowe ze Schredera" attached to the current process and then deleting the local copy. The
 * FTP work follows a fixed order: connectToFTP, then readFilesFromFTP, then logout and disconnect,
 * and only after that the archiving. Finally it writes into the process context an Action flag, a
 * monthly numbered id_procesu, the initiator's login and name, and the current date and time.
 */
package com.valdador.client.processes.wyslanieShreder.automatictasks;

import com.talrarex.util.documents.DocumentEventTypes;
import com.valdador.client.common.Categories;
import com.valdador.client.processes.odzyskherbaty.ProcTools;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

@Application
public class RozpoczecieProcesu {

	private static Logger log = org.apache.log4j.Logger.getLogger(RozpoczecieProcesu.class);
	
	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
	        builder
	                .id("start-shreder-process")
	                .name("application.start-shreder-process.name")
	                .description("application.start-shreder-process.desc")
	                .category(Categories.CLIENT)
	                .icon(SilkIconPack.CONTROL_START);
	}
	
	/**
	 * The two try blocks are independent, so a failure while downloading or archiving only turns
	 * Action into "brak"; the context update still runs.
	 */
	public void execute(ActivityContextMap activityContextMap) {
		String sProcessId = activityContextMap.getProcessId();
		String sActivityId = activityContextMap.getActivityId();
		
		log.info(RozpoczecieProcesu.class.getSimpleName() +" - ProcessId: " + sProcessId + ", ActivityId: " + sActivityId);
		log.info("########Wykonuje######");
		
		// After the first try, var is always "Jest" or "brak", because every exit path from that
		// block sets one of them.
		String var = " ";
	     
		try {					
			// The entries pair by index: remote path i is saved as savePath + files[i], and the
			// path is built by plain concatenation, so TempDirectory needs a trailing separator.
			String files[] = {"SA00001.csv", "SA00002.csv"};
			String ftpFiles [] = {"/SAMP01/00000/SA00001.csv", "/SAMP02/00000/SA00002.csv"};
					
			String savePath = SystemProperties.getString("TempDirectory");
			
			FTPClient ftp = connectToFTP();		    
		    log.info("Ftp state: " + ftp.isConnected());
		       
		    Boolean [] bFileExists;
		    // Logout stays inside the try while disconnect is in the finally, so the connection is
		    // closed even when reading throws.
		    try {
		    bFileExists = readFilesFromFTP(ftp, ftpFiles, files, savePath);
		        		    	    			       
			ftp.logout();
		    } finally {
			ftp.disconnect();
		    }
		
			DocumentClass documentClass = ServiceFactory.getDocumentClassService().getDocumentClass("Dane wyjściowe ze Schredera");
			
			var = "Jest";
			
			Map<String, Object> activityMap = ServiceFactory.getProcessService().getProcessContext(sProcessId);
                        
			for(int i = 0; i < ftpFiles.length; i++) {
	        	// An entry left null by an interrupted download throws when unboxed, and the outer
	        	// catch then sets "brak".
	        	if(bFileExists[i])
			    {
			   		log.debug("savePath + file1:" + savePath + files[i]);
			   		long docId = addDocumentToArchiveAndProcess(activityMap,
			   							sProcessId, sActivityId, savePath + files[i], documentClass);
			   		log.info( "Id file1: " + docId );
			   		File file = new File(savePath + files[i]);			   		
			   		log.info("delete file:" + file.delete());
			    }
			    else
			    {
			    	// A single missing or empty file is enough to make Action "brak", even if the
			    	// other file was archived.
			    	var = "brak";
	        	}
			}
			
		} catch (Exception e) {
			log.error(e.getStackTrace(), e);
			var = "brak";
		}
		
    	try {    		    		    
		    // The context is loaded again because the first block may have failed before loading
		    // its own copy.
		    Map<String, Object> activityMap = ServiceFactory.getProcessService().getProcessContext(sProcessId);
		    
		    activityMap.put("Action", var);

		    //id procesu
	   		DecimalFormat df = new DecimalFormat("000000");
			// The sequence name carries the yy/MM key with "/" replaced by "_". A missing sequence
			// is created starting at 1 with step 1, so numbering restarts each month. If the
			// sequence returns 7, the id is the key plus "/000007".
			SimpleDateFormat sdf = new SimpleDateFormat("yy/MM");
			String date = sdf.format(new Date());
			
			if(!ServiceFactory.getSequenceService().sequenceExist("seq_proc_dane_shreder_id_".concat(date.replace("/", "_"))))
        	{
				ServiceFactory.getSequenceService().createSequence("seq_proc_dane_shreder_id_".concat(date.replace("/", "_")), 1, 1);
        	}
        	long number = ServiceFactory.getSequenceService().getNextSequenceValue("seq_proc_dane_shreder_id_".concat(date.replace("/", "_")));
        	String id_procesu = date.concat("/").concat(df.format(number));			
	        activityMap.put("id_procesu", id_procesu);
	        
	        // Initiator must name a user the user service can resolve, since getUserName is called
	        // on the result directly.
	        String login_inicujacego_proces = (String)activityMap.get("Initiator");	        
	   		activityMap.put("wysylajacy_login", login_inicujacego_proces);
	   		
	   		activityMap.put("wysylajacy", ServiceFactory.getUserService().getUser(login_inicujacego_proces).getUserName());
	   		
	   		ProcTools.ustawObecnaDateICzas("data_wyslania", "godzina_wyslania", activityMap);
	   		
	   		log.debug("$$$$$$$$$$$$$$$$$$$$$$$$$$" + activityMap.toString() + " $$$$$$$$$$$$");
	        // Every key above is written back in one setProcessContext call at the end.
	        ServiceFactory.getProcessService().setProcessContext(sProcessId, activityMap);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
            log.info(RozpoczecieProcesu.class.getSimpleName() + " finished - ProcessId: "
                         + sProcessId + ", ActivityId: " + sActivityId);
       }
	}
	
	/**
	 * Connects, switches to passive mode, logs in and sets binary type so bytes transfer without
	 * line-ending conversion. An IOException after connecting disconnects before rethrowing, so
	 * callers never receive a half-set-up client.
	 */
	public FTPClient connectToFTP() throws SocketException, IOException
	{
		FTPClient ftp = new FTPClient();
	    String user = "<FTP_USER>";
	    String pwd = "<FTP_PASSWORD>";
	      
	    // the settings shreder.ftp.host and shreder.ftp.port (system properties) point it elsewhere
	    ftp.connect(System.getProperty("shreder.ftp.host", "203.0.113.10"), Integer.getInteger("shreder.ftp.port", FTP.DEFAULT_PORT));
	    try {
	    ftp.enterLocalPassiveMode();
	    ftp.login(user, pwd); 
	    
	    ftp.setFileType(FTP.BINARY_FILE_TYPE);
	    } catch (IOException e) {
	    	ftp.disconnect();
	    	throw e;
	    }
	    
	    return ftp;
	}
	
	/**
	 * Each remote file is streamed into a newly created or truncated local file. The file is
	 * marked true only if its local size is above zero, so an absent remote file yields false. An
	 * IOException stops the loop, leaving later entries null.
	 */
	public Boolean [] readFilesFromFTP(FTPClient ftp, String [] ftpFiles, String [] files,String savePath)
	{
		Boolean [] bFileExists = new Boolean [ftpFiles.length];
		
	    try {	      
	        
	    	OutputStream outputStream = null;
	    
	    	for(int i = 0; i < ftpFiles.length; i++)
			{
		        File localFile = new File(savePath + files[i]);
		        
		        // createNewFile only reports whether the file was new; the FileOutputStream below
		        // truncates an existing file either way.
		        boolean createFile = localFile.createNewFile();
		        log.info("File:"+localFile.getAbsolutePath() + " created " + createFile);
		        outputStream = new BufferedOutputStream(new FileOutputStream(savePath + files[i]));
		        try {
	    	
		        ftp.retrieveFile(ftpFiles[i], outputStream);
		        log.info("File: "+outputStream.toString());
		        		        
		        // The flush happens before the size check so that buffered bytes are already
		        // counted in localFile.length().
		        outputStream.flush();
		        
		        log.info("File size : "+localFile.length());
		        if(localFile.length() > 0) bFileExists[i] = true;
		        else bFileExists[i] = false;
		        		       
		        
		        } finally {
		        if (outputStream != null) {
			            outputStream.close();
			    }
		        }
	        }
	    } catch(IOException e) {
	    	
	    	log.warn(e.getMessage(), e);
	    }
	    	    
	    	   		
		return bFileExists;
	}
	
	/**
	 * Opens the local file, builds a DocumentDefinition under user "admin" and adds it to the
	 * archive. It then attaches the document to the given process and activity and fires the
	 * NEW_DOCUMENT_IN_PROCESS actions. The input stream is closed in every case, and the new
	 * document id is returned.
	 */
	public long addDocumentToArchiveAndProcess(Map<String, Object> mProcessMap, 
			String sProcessId, String sActivityId, String sPath, DocumentClass documentClass)
			throws Exception {
				
		log.debug("addDocumentToArchiveAndProcess, mProcessMap:"+mProcessMap.toString()+",sProcessId:"+
				sProcessId+",sActivityId:"+sActivityId+",sPath:"+sPath);
		
		long fileId = -1;		
		File file = null;
		file = new File(sPath);
		// Because sNewVersion is fixed to "FALSE", newVersion stays false and each file is stored
		// as a separate document.
		String sNewVersion = "FALSE";
		InputStream is;
		try {
			is = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			// A missing file surfaces as a generic Exception, which execute's outer catch turns
			// into "brak".
			throw new Exception(e);
		}
		
		boolean newVersion = false;
		if (StringUtils.isNotBlank(sNewVersion) && sNewVersion.equalsIgnoreCase("true")) {
			newVersion = true;
		}		
		String sDescription = documentClass.getDescription();
		
		DocumentDefinition definition;
		try {
			definition = new DocumentDefinition();
			definition.setDocumentClassId(documentClass.getId());
			definition.setFileName(file.getName());
			definition.setDescription(sDescription);
			definition.setUserName("admin");
			definition.setInputStream(is);
			definition.setSaveAsNewVersion(newVersion);
			WfDocument doc = ServiceFactory.getDocumentService().addDocument(definition);
			fileId = doc.getId();

			ServiceFactory.getDocumentService().attachDocumentToProcess(doc, "admin",
					sProcessId, sActivityId);
			ServiceFactory.getDocumentClassActionService().executeProcessActions(
					doc, DocumentEventTypes.NEW_DOCUMENT_IN_PROCESS, 
					sProcessId, sActivityId);
									
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new Exception (e);
		} finally {
			is.close();
		}
			
		return fileId;
	}
	
	/**
	 * Returns the remote file's stream, or null when there is none or the reply code is
	 * FILE_UNAVAILABLE (550). With commons-net, a caller given a stream must close it and call
	 * completePendingCommand before issuing further commands.
	 */
	public InputStream checkFileExists(FTPClient ftpClient, String filePath) throws IOException {
		log.debug("checkFileExists filePath:"+filePath);
	    InputStream inputStream = ftpClient.retrieveFileStream(filePath);
	    int returnCode = ftpClient.getReplyCode();
	    log.debug("checkFileExists filePath:"+filePath+",returnCode:"+returnCode);
	    if (inputStream == null || returnCode == FTPReply.FILE_UNAVAILABLE) {
	        return null;
	    }
	    return inputStream;
	}
}
