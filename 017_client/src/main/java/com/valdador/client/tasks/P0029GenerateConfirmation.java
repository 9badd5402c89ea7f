/*
 * Builds a confirmation document for a workflow process from rows of an external table. execute
 * reads the process's voucher number and substitutes it into a query text held in a system
 * parameter. It then fetches eleven columns and joins each column's values across all rows with
 * semicolons, giving one string per column. Those strings become the template mappings that
 * generateDocument passes, with the step's parameters, to the Word template service, which renders
 * the document and can attach it to the process. Any failure is logged and rethrown as a plain
 * Exception that carries only the message text.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.client.integration.UniversalTableManager;
import com.valdador.cuf.template.WordTemplateService;
import com.valdador.cuf.web.dto.template.WordTemplateForm;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class P0029GenerateConfirmation {
	private static final Logger log = LoggerFactory.getLogger(P0029GenerateConfirmation.class);
	@Autowired
	private ProcessService processService;
	@Autowired
	private SystemParameterService systemParameterService;
	@Autowired
	private WordTemplateService wordTemplateService;
	
    /**
     * Declares the application and its six parameters. format defaults to the text PDF,
     * attachToProcess and newVersion default to false, and documentName is the only parameter
     * marked optional.
     */
    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
        builder
        .id("generate-confirmation-app")
        .name("application.generate-confirmation.name")
        .description("application.generate-confirmation.desc")
        .category(Categories.INVOICES_FLOW)
        .icon(SilkIconPack.APPLICATION)
        .parameter()
			.id("format")
	       	.name("generate-confirmation.format.name")
	       	.description("generate-confirmation.format.desc")
	        .defaultValue("PDF")
	       	.type(Types.STRING)
	       	.create()
	    .parameter()
			.id("documentClass")
	       	.name("generate-confirmation.documentClass.name")
	       	.description("generate-confirmation.documentClass.desc")
	       	.type(Types.STRING)
	       	.create()
	   .parameter()
			.id("template")
	       	.name("generate-confirmation.template.name")
	       	.description("generate-confirmation.template.desc")
	       	.type(Types.STRING)
	       	.create()
	    .parameter()
			.id("attachToProcess")
	       	.name("generate-confirmation.attachToProcess.name")
	       	.description("generate-confirmation.attachToProcess.desc")
	       	.defaultValue(false)
	       	.type(Types.BOOLEAN)
	       	.create()
	    .parameter()
			.id("newVersion")
	       	.name("generate-confirmation.newVersion.name")
	       	.description("generate-confirmation.newVersion.desc")
	       	.defaultValue(false)
	       	.type(Types.BOOLEAN)
	       	.create()
	       	.parameter()
			.id("documentName")
			.optional()
	       	.name("generate-confirmation.documentName.name")
	       	.description("generate-confirmation.documentName.desc")
	       	.type(Types.STRING)
	       	.create();
    }

    public void execute(ApplicationContext context, ActivityContextMap activityContextMap,
    		@Param String format, 
    		@Param String documentClass, 
    		@Param String template, 
    		@Param Boolean attachToProcess, 
	   		@Param Boolean newVersion, 
	   		@Param String documentName
    		) throws Exception {
    	log.trace("***************************P0029GenerateConfirmation: START********************************");
		try {
			String processId = context.getProcessId();
			String activityId = context.getActivityId();
		
			//Get Data form Movex
			String sVoucherNo = "";
			log.debug("Try read voucher no");
			// The voucher number comes from the process context entry voucher_no. It is cast to
			// String, so a value of another type raises ClassCastException, which the catch below
			// wraps.
			Map<String,Object> processContext = processService.getProcessContext(processId);
			sVoucherNo=(String)processContext.get("voucher_no");
			log.debug("Read voucher no:"+sVoucherNo);
			Map<String, Object> movexVariableMap = new HashMap<String,Object>();

			// The query text is read from the system parameter named P0029GenerateConfirmation.
			// Each occurrence of the literal placeholder numer_dowodu is replaced by the voucher
			// number after every single quote is doubled, so a voucher 12'4 appears in the query
			// as 12''4.
			String movexQuery=systemParameterService.getParameter("P0029GenerateConfirmation").getValueString();
			log.debug("Zamieniam zapytanie: "+movexQuery);
			movexQuery=movexQuery.replace("numer_dowodu",sVoucherNo.replace("'", "''"));
			log.debug("Querry: "+movexQuery);
		
			// The loop below reads these names back by index, so positions 0 to 10 must keep this
			// order. Adding a column means adding a matching accumulator and a mapping entry.
			Vector<String> vSearchColumnNames = new Vector<String>();			
			vSearchColumnNames.add("EGAIT1");
			vSearchColumnNames.add("EGAIT2");
			vSearchColumnNames.add("EGAIT3");
			vSearchColumnNames.add("EGAIT4");
			vSearchColumnNames.add("EGAIT5");
			vSearchColumnNames.add("EGAIT6");
			vSearchColumnNames.add("EGAIT7");
			vSearchColumnNames.add("EGVTXT");
			vSearchColumnNames.add("EGVTCD");
			vSearchColumnNames.add("EGACAM");
			vSearchColumnNames.add("EGDBCR");
			// Stays empty; no extra conditions are added here.
			HashMap<String,String> hmWhereCondition = new HashMap<String,String>();
			
			List<Map<String,Object>> alResult = null;
			alResult = UniversalTableManager.getDataFromMovexTabale(movexQuery, vSearchColumnNames, hmWhereCondition);
			// With no rows there is nothing to confirm, so the step fails instead of rendering an
			// empty document. The message reaches the caller through the catch wrapper.
			if(alResult==null || alResult.size()==0) {
				throw new Exception("System didn't found any reciving note connected with invoice in Movex. Please check invoice data in Movex.");			
			}	
			String EGAIT1="";
			String EGAIT2="";
			String EGAIT3="";
			String EGAIT4="";
			String EGAIT5="";
			String EGAIT6="";
			String EGAIT7="";
			String EGVTXT="";
			String EGVTCD="";
			String EGACAM="";
			String EGDBCR="";
			
			// row counts the rows already processed, so a separator is written only before the
			// second and later values. For two rows whose first column holds A and B the result is
			// A;B. A null value becomes an empty string through ObjectUtils.toString, so A
			// followed by null gives A;.
			int row=0;
			for (Map<String,Object> map: alResult) {
				if(row>0) {
					EGAIT1+=";";
				}
				EGAIT1+=ObjectUtils.toString(map.get(vSearchColumnNames.get(0)));
				if(row>0) {
					EGAIT2+=";";
				}
				EGAIT2+=ObjectUtils.toString(map.get(vSearchColumnNames.get(1)));
				if(row>0) {
					EGAIT3+=";";
				}
				EGAIT3+=ObjectUtils.toString(map.get(vSearchColumnNames.get(2)));
				if(row>0) {
					EGAIT4+=";";
				}
				EGAIT4+=ObjectUtils.toString(map.get(vSearchColumnNames.get(3)));
				if(row>0) {
					EGAIT5+=";";
				}
				EGAIT5+=ObjectUtils.toString(map.get(vSearchColumnNames.get(4)));
				if(row>0) {
					EGAIT6+=";";
				}
				EGAIT6+=ObjectUtils.toString(map.get(vSearchColumnNames.get(5)));
				if(row>0) {
					EGAIT7+=";";
				}
				EGAIT7+=ObjectUtils.toString(map.get(vSearchColumnNames.get(6)));
				if(row>0) {
					EGVTXT+=";";
				}
				EGVTXT+=ObjectUtils.toString(map.get(vSearchColumnNames.get(7)));
				if(row>0) {
					EGVTCD+=";";
				}
				EGVTCD+=ObjectUtils.toString(map.get(vSearchColumnNames.get(8)));
				if(row>0) {
					EGACAM+=";";
				}
				EGACAM+=ObjectUtils.toString(map.get(vSearchColumnNames.get(9)));
				if(row>0) {
					EGDBCR+=";";
				}
				EGDBCR+=ObjectUtils.toString(map.get(vSearchColumnNames.get(10)));
				row++;
			}
			log.debug("EGAIT1:"+EGAIT1);
			log.debug("EGAIT2:"+EGAIT2);
			log.debug("EGAIT3:"+EGAIT3);
			log.debug("EGAIT4:"+EGAIT4);
			log.debug("EGAIT5:"+EGAIT5);
			log.debug("EGAIT6:"+EGAIT6);
			log.debug("EGAIT7:"+EGAIT7);
			log.debug("EGVTXT:"+EGVTXT);
			log.debug("EGVTCD:"+EGVTCD);
			log.debug("EGACAM:"+EGACAM);
			log.debug("EGDBCR:"+EGDBCR);
			
			// Each joined string is stored under its column name, which is the mapping key handed
			// to the template service.
			movexVariableMap.put("EGAIT1", EGAIT1);
			movexVariableMap.put("EGAIT2", EGAIT2);
			movexVariableMap.put("EGAIT3", EGAIT3);
			movexVariableMap.put("EGAIT4", EGAIT4);
			movexVariableMap.put("EGAIT5", EGAIT5);
			movexVariableMap.put("EGAIT6", EGAIT6);
			movexVariableMap.put("EGAIT7", EGAIT7);
			movexVariableMap.put("EGVTXT", EGVTXT);
			movexVariableMap.put("EGVTCD", EGVTCD);
			movexVariableMap.put("EGACAM", EGACAM);
			movexVariableMap.put("EGDBCR", EGDBCR);
			
			log.debug("Get data form Movex ended");
			// Document generation runs inside the try, so its failures are wrapped the same way as
			// query failures.
			generateDocument(processId, activityId, documentClass, template, documentName, movexVariableMap, format, attachToProcess, newVersion);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			// The new Exception keeps only the localized message text. The full stack trace
			// survives only in the error log line written just before.
			throw new Exception("Error during processing automatic tasks:" + ex.getLocalizedMessage());
		}
		log.trace("***************************P0029GenerateConfirmation: END********************************");
	}

    /**
     * Copies the step's parameters into a WordTemplateForm and hands it to generateAndAttach in a
     * single call.
     */
    private void generateDocument(String processId, String activityId, String documentClass, String template, String documentName, Map<String, Object> mappings, String format, Boolean attachToProcess, Boolean newVersion) throws Exception{
    	log.debug("Tworzę konfigurację dokumentu.");
        WordTemplateForm config = new WordTemplateForm();
        config.setActivityId(activityId);
        config.setDocumentClass(documentClass);
        config.setAttachToProcess(attachToProcess);
        config.setProcessId(processId);
        config.setTemplate(template);
        // Enum.valueOf is case-sensitive and throws IllegalArgumentException for a name that is
        // not a constant, for example pdf instead of PDF. A null format throws
        // NullPointerException.
        config.setFormat(WordTemplateService.OutputFormat.valueOf(format));
        config.setMappings(mappings); 
        config.setNewVersion(newVersion);
        config.setDocumentName(documentName);
        wordTemplateService.generateAndAttach(config);
        log.debug("Dokument został wygenerowany.");
    }
}
