/*
 * Renders a Word template into a PDF for a workflow process and attaches it to the process as an
 * archived document. The document class and template are looked up by the names passed in, and a
 * missing one aborts the task with an exception before any work is done. Every process context
 * variable is turned into a string mapping, and two real-name variables are added, for the
 * reference user and the initiator. The template is filled into a temporary PDF, archived and
 * attached to the process and activity, and the temporary file is then deleted.
 */
package com.valdador.client.processes.invoices.automatictasks;

import com.talrarex.CUF.util.extension.DocTemplates2Pdf.PrepeareDoc;
import com.talrarex.database.DocumentTemplateTable;
import com.valdador.cuf.template.WordTemplateService;
import com.valdador.cuf.util.TemporaryFile;
import com.valdador.cuf.util.template.WordTemplateUtil;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class P0044GenerateDocument  {
	
	public static Logger log = Logger.getLogger(P0044GenerateDocument.class);
	
	public static void execute(AppParameter trans, AppParameter processId,
			AppParameter activityId, AppParameter doccclassName,
			AppParameter templateName ) throws Exception{
		
		log.info("*************** faktury.P0044PrepareAdditionalData ********");

		//Get process id
		String sProcessId = ((String)processId.the_value);
		// The activity id is passed on so the archived document is attached to this activity as
		// well as to the process.
		String sActivityId = ((String)activityId.the_value);
		
		//Get document class name 
		String sDocClassName = ((String)doccclassName.the_value);
		
		//Get document template name
		String sTemplateName = ((String)templateName.the_value);
		
		//Get document definition by name
		DocumentClass docClass = ServiceFactory.getDocumentClassService().getDocumentClass(sDocClassName, new String[] {});
		if (docClass==null){
			throw new Exception("Docclass does not exist:" + sDocClassName);
		}
		
		//Get document template 
		DocumentTemplateTable docTemplate = ServiceFactory.getDocumentTemplateService().getByName(sTemplateName, new String[] {});
		if (docTemplate==null){
			throw new Exception("docTemplate does not exist:" + sTemplateName);
		}
		
		//Get process context
		Map<String, Object> processContext = ServiceFactory.getProcessService().getProcessContext(sProcessId);
		
		//Convert proccess context to string
		HashMap<String, String> hmMappings = new HashMap<String, String>();
		// The template is filled from strings only, so every value is converted; with
		// String.valueOf a null value becomes the text "null", not an empty field.
		for (String key : processContext.keySet()) {
			hmMappings.put(key, String.valueOf(processContext.get(key)));
		}	
		
		//Add variable: realname_reference_no_username
		String refName = (String)processContext.get("reference_no_username");
		 // Unlike the initiator lookup below, this call has no try block, so any exception from
		 // the user administration ends execute.
		 String refFullName =  Shark.getInstance().getAdminInterface().getUserGroupAdministration().getUserRealName(refName);
		 hmMappings.put("realname_reference_no_username", refFullName);
		
		//Add variable: realname_Initiator
		String initiatorName = (String)processContext.get("Initiator");
		// "System" is kept when the Initiator is not an existing user or when the lookup throws;
		// the exception is only logged as a warning.
		String initiatorFullName = "System";
		try {
			if (Shark.getInstance().getAdminInterface().getUserGroupAdministration().doesUserExist(initiatorName)) {
				 initiatorFullName =  Shark.getInstance().getAdminInterface().getUserGroupAdministration().getUserRealName(initiatorName );
			}
		} catch (Exception ex) {
			log.warn(ex.getLocalizedMessage());
		}
		hmMappings.put("realname_Initiator", initiatorFullName);
		
		
		//Prepare parameter for prepareDocument method
		HashMap<String, Object> mOptionalParameters = new HashMap<String, Object>();
		// Parametry dotyczące tabelki
			//W którym miejscu ma być tabela
			List<Boolean> whichTables = new ArrayList<Boolean>();		
			whichTables.add(false);//przed keywords
			whichTables.add(false);//po keywords
			whichTables.add(true);//określenia miejsca gdzie ma być tabela w tagu wielokrotnym
			//Czy ma dodawać nagłówki
			List<Boolean> whichHeaders = new ArrayList<Boolean>();	
			whichHeaders.add(false);//przed keywords
			whichHeaders.add(false);//po keywords
			whichHeaders.add(true);//określenia miejsca gdzie ma być tabela w tagu wielokrotnym
		mOptionalParameters.put("variablesMarker", "@");
		mOptionalParameters.put("whichTables", whichTables);
		mOptionalParameters.put("whichHeaders", whichHeaders);
		mOptionalParameters.put("processId", sProcessId);
		WfDocument wfNewDocument = null;
		
		// The prefix combines template name and process id, so parallel runs for different
		// processes get distinguishable temporary files.
		File output = TemporaryFile.create(sTemplateName + "_" + sProcessId + "_", ".pdf"); 
		try{
			//Call creation method
			PrepeareDoc.prepareDocument(docTemplate.getTemplatePath(), output.getAbsolutePath(), hmMappings, null, "@", sProcessId, null, null, true);
			
			// The rendered file is archived under the given document class and template name as
			// PDF output and linked to both the process and the activity.
			wfNewDocument = WordTemplateUtil.archiveAndAttachToProcess (
					 output,sProcessId, sActivityId, sDocClassName, sTemplateName, WordTemplateService.OutputFormat.PDF, true, true);
			
		} finally {
			// Runs whether rendering or archiving succeeded or threw, so no temporary PDF is left
			// behind on failure.
			FileUtils.deleteQuietly(output);
		}
		log.info("New document generated:" + wfNewDocument.getId());
		

	}

	


}
