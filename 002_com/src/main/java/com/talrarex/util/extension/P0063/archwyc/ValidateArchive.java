/*
 * Form validator that stops archiving a bank statement when an archived statement already exists
 * with the same own number, or else with the same account number and statement date. validate
 * reads the form variables and runs the two checks in turn, only for document type "Wyciąg". Each
 * check builds a map of index id to value. checkTheSame adds the archived-status and document-type
 * conditions to that map and asks the document finder whether any document of class "Wyciągi"
 * matches.
 */
package com.talrarex.util.extension.P0063.archwyc;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja archiwizacji")
public class ValidateArchive implements CustomValdadorFormValidator{

	private static Logger log = Logger.getLogger(ValidateArchive.class);
	
	public void validate(CustomActivityForm customActivityForm,
			ValidationErrors validationErrors, CustomParameter... customParameters) {
		   
		log.debug("Uruchamiam walidację dla procesu archiwizacji załączników");
		Map<String,String> formData = customActivityForm.getVariables();
		String sRodzajDokumentu = formData.get("rodzaj_dokumentu");
		String sResult="";
		// Any other document type passes without a search.
		if(sRodzajDokumentu.equals("Wyciąg")){
			String sNumerWlasnyWyciagu = formData.get("numer_wlasny_wyciagu");
			String sNumerWyciagu = formData.get("numer_rachunku");
			String sDataWyciagu = formData.get("data_wyciagu");
			// The own-number check comes first, and the account-and-date check runs only when it
			// finds nothing, so at most one message is set.
			if(checkIsTheSameOwnNo(sNumerWlasnyWyciagu)){
				sResult = "W systemie jest aktualny wyciąg o tym samym numerze własnym";
			}else if(checkIsTheSameNoAndDate(sNumerWyciagu,sDataWyciagu)){
				sResult = "W systemie jest aktualny wyciąg o o tym samym numerze rachunku dla tej samej dacie wyciagu";
			};
		}
		// An empty message means neither search found a match.
		if(!sResult.isEmpty()){
			validationErrors.addGlobalError(sResult);
		}
	}
	
	private boolean checkIsTheSameOwnNo(String sOwnNo){
		Map<String, Long> mapIndexesNameToId = ClientDocumentTools.getMapIndexesNameToId("Wyciągi");
		Map<Long, Object> indexesForFinder = new HashMap<Long, Object>();
		// The own number is searched as the raw form text.
		indexesForFinder.put(mapIndexesNameToId.get("Numer własny wyciągu"), sOwnNo);
		return checkTheSame(indexesForFinder);
	}
	
	/**
	 * Any exception, including an unparsable date, is logged and rethrown, so the form does not pass
	 * this rule unchecked.
	 */
	private boolean checkIsTheSameNoAndDate(String sNo,String sDate){
		try{
			Map<String, Long> mapIndexesNameToId = ClientDocumentTools.getMapIndexesNameToId("Wyciągi");
			Map<Long, Object> indexesForFinder = new HashMap<Long, Object>();
			// The date is parsed from yyyy-MM-dd form text first, so the date index is searched
			// with a Date value.
			Date dDataWyciagu = ClientTools.convertDateFromStringToDate(sDate);
			indexesForFinder.put(mapIndexesNameToId.get("Numer rachunku"), sNo);
			indexesForFinder.put(mapIndexesNameToId.get("Data wyciągu"), dDataWyciagu);
			return checkTheSame(indexesForFinder);
			}
			catch(Exception ex){
				log.error("Nie udało się sprawdzić wyciągu po numerze rachunku i dacie", ex);
				throw new IllegalStateException(ex);
			}
	}
	
	/**
	 * Adds status and type conditions to the caller's map, changing it, then searches the class
	 * for the first 10000 hits. It returns true when at least one document matches.
	 */
	private boolean checkTheSame(Map<Long, Object> indexesForFinder){
		Map<String, Long> mapIndexesNameToId = ClientDocumentTools.getMapIndexesNameToId("Wyciągi");
		// These two conditions narrow the search to archived statements, the same conditions used
		// when the own-number chooser lists statements.
		indexesForFinder.put(mapIndexesNameToId.get("Status dokumentu"), "Zarchiwizowany");
		indexesForFinder.put(mapIndexesNameToId.get("Rodzaj dokumentu"), "Wyciąg");
		
		List<Sorter> sorters = new ArrayList<Sorter>();
		DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
		final DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
		DocumentClass documentClass = documentClassService.getDocumentClass("Wyciągi",new String[] { "indexes" });
		// Only whether this page is empty matters, so the total count is not read.
		CountedResult<WfDocument> findDocuments = documentFinder.findByIndexes(documentClass.getId(), indexesForFinder, sorters, 0, 10000);
		List<WfDocument> findWfDocuments = findDocuments.getData();
		if(findWfDocuments.size()==0){
			return false;
		}
		return true;
	}
}
