/*
 * Checks how many documents of one configured document class are attached to the current activity
 * of a process, and reports a validation error when that count is above a configured limit. action
 * registers the validator with two parameters, docClassName and maxAmount, which validate receives
 * through its @Param arguments. validate turns the class name into a class id, counts the
 * activity's documents that carry that id, and calls errors.invokeCallback with maxAmount when the
 * limit is exceeded.
 */
package com.valdador.client.validators;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.form.validator.ValidationContext;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.annotation.ValidatorsScript;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Walidator sprawdzający ilość załączonych dokumentów danego rodzaju do aktualnej aktywności
 */

@Validator
@ValidatorsScript("scripts/validators-callbacks/activity-documents-counter.js")
public class ActivityDocumentsCount {
	
	private static Logger log = LoggerFactory.getLogger(ActivityDocumentsCount.class); //create own loger

	@Autowired
	private DocumentClassService documentClassService;
	
	@Autowired
	private DocumentFinder documentFinder;
	
	@Define
	public void action(ValidatorDefinitionBuilder builder) {
		// The parameter ids docClassName and maxAmount match the @Param argument names of
		// validate. Their types, STRING and INTEGER, match its String and int arguments.
		builder.id("activity-document-count-validator") 	//id w kodzie
			.name("validator.activity-document-count.name")  //id - name nazwa - plik properties pl
			.description("validator.activity-document-count.desc")
			.icon(SilkIconPack.DATABASE_ERROR)
			.category(Categories.WC)
			.parameter()
				.id("docClassName")
				.name("validator.activity-document-count.docClassName.name")
				.description("validator.activity-document-count.docClassName.desc")
				.type(Types.STRING)
				.create()
			.parameter()
				.id("maxAmount")
				.name("validator.activity-document-count.maxAmountname")
				.description("validator.activity-document-count.maxAmount.desc")
				.type(Types.INTEGER)
				.create();
	}

	public void validate(
			@Param String docClassName, @Param int maxAmount,
			ValidationContext validationContext,
			ValidationErrors errors) {
		log.trace("***ActivityDocumentsCount - start***");	
		int counter = 0 ;
		
		// The activity and process ids come from the validation context, so the count covers only
		// documents of the activity being validated.
		String activityId = validationContext.getActivityId();
		String processId = validationContext.getProcessId();

		DocumentClass docClass = documentClassService.getDocumentClass(docClassName);
		// If no class has that name, docClassId stays null and the loop below is skipped. The
		// count then stays zero, so this validator cannot fail for an unknown class name.
		Long docClassId = docClass != null ? docClass.getId() : null;
		log.debug("Id klasy dokumentów: " + docClassId);
		if (docClassId!=null) {
		    List<WfDocument> documents = documentFinder.getDocumentsFromActivity(processId, activityId, "documentClass");
		    log.debug("documents " + documents.size());
			    for (WfDocument wfDocument : documents) {
			    	Long docClassIdToCompare = wfDocument.getDocumentClassId();
			    	log.debug("Id klasy dokumentów do porównania " + docClassIdToCompare);
			    	// The ids are compared as numbers, and each document whose class id equals the
			    	// configured one adds one to the count.
			    	if (Long.compare(docClassId, docClassIdToCompare) == 0) {
			        	log.debug("Dokument: " + wfDocument.getFile().getSystemFileName());
			        	counter ++;		        	
		        	}
		    }
		} 
		log.debug("Ilość znalezionych dokumentów z klasy " +  docClassName +" : " + counter);

		// The limit is inclusive. With maxAmount 2, two matching documents pass, and a third one
		// calls the callback with 2.
		if (counter > maxAmount) {
				errors.invokeCallback(maxAmount);
		}
	
		log.trace("***ActivityDocumentsCount - end***");

	}
}
