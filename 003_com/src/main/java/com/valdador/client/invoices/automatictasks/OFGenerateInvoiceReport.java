/*
 * Builds an invoice summary PDF for a workflow process and attaches it to that process. execute
 * loads the process variables, getAdditionalVariableMap turns them into template values (full
 * names with dates, signer lines, trimmed codes), and changeDoubleFormat reformats the amount. The
 * map, a template found by name and table/header options go to PrepeareDoc, which writes the PDF
 * into the archive class; the returned file id is then resolved to a document and linked to the
 * calling process and activity. Any failure is logged and rethrown to the workflow engine.
 */
package com.valdador.client.invoices.automatictasks;

import com.talrarex.CUF.util.extension.DocTemplates2Pdf.PrepeareDoc;
import com.talrarex.database.DocumentTemplateTable;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.DocumentTemplateService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class OFGenerateInvoiceReport {
	public static Logger log = Logger.getLogger(OFGenerateInvoiceReport.class);
	/**
	 * Each AppParameter carries its value in the_value; the transaction is unpacked but not used
	 * further here.
	 */
	public static void execute(AppParameter trans, AppParameter i_processId, AppParameter i_activityId)throws Exception {
		log.debug("OFGenerateInvoiceReport has started");
        SharkTransaction t = (SharkTransaction) trans.the_value ;
        String processId = (String) i_processId.the_value;
        String activityId = (String) i_activityId.the_value;
		/* PODMIANA NA LOKALE ZASOBY */
		String templateName =  "OFMetryczka";					
		// The same class name is used twice: PrepeareDoc stores the PDF under it, and its
		// DocumentClass id is used when attaching.
		String docClassName =  "Metryczki faktur";		/* Nazwa folderu w archiwum, gdzie ma trafic metryczka */					 								

        ProcessService processService = ServiceFactory .getProcessService();
        Map<String, Object> processContext = null;
        try{
    		processContext = processService.getProcessContext(processId);
    		DocumentClassService documentClassService = ServiceFactory .getDocumentClassService();
    		DocumentService documentService =  ServiceFactory .getDocumentService();
    		DocumentClass documentClass = documentClassService.getDocumentClass(  docClassName );
            // With no process context nothing is generated or attached and the method returns
            // normally.
            if (processContext != null) {
        		Map<String, Object> mMappings = getAdditionalVariableMap(processContext);
        		Map<String, Object> optionalParameters = new HashMap<String, Object>();
        		// The two lists are index-aligned flags for the template's tables and headers: the
        		// first entry is off and the second is on.
        		List<Boolean> lWhichTables = new ArrayList<Boolean>();
        		List<Boolean> lWhichHeaders = new ArrayList<Boolean>();
        		lWhichTables.add(false);
        		lWhichHeaders.add(false);
        		lWhichTables.add(true);
        		lWhichHeaders.add(true);
    			optionalParameters.put("variablesMarker", "@");
        		optionalParameters.put("whichTables", lWhichTables);
        		optionalParameters.put("whichHeaders", lWhichHeaders);
        		DocumentTemplateService templateService= ServiceFactory.getDocumentTemplateService();
        		DocumentTemplateTable template = templateService.getByName(templateName, new String[0]);
    			// A missing template is thrown here, then logged again and rethrown by the catch
    			// below.
    			if(template == null){
    				log.error("Nie odnaleziono szablonu o nazwie: "+templateName);
    				throw new IllegalArgumentException(
    						"Document template with name ["
    								+ templateName + "] not found");
    			}
    			Long fileId = null;
    			String docxPath = template.getTemplatePath();
    			fileId = PrepeareDoc.createPdfAndSaveInArchive(docxPath, docClassName, mMappings, processId,  optionalParameters);
    			log.debug("Wygenerowano fokument o fileid: "+fileId);
    			// The archive call returns a file id, so the document is looked up to get the
    			// document id that attachDocumentToProcess needs.
    			WfDocument wfDoc = documentService.getDocument(fileId);
    			Long docId = wfDoc.getId();
    			log.debug("Podlaczam dokument o id "+docId + "do procesu o id "+processId);
    			// Attached under the user name "admin", in the document class fetched above, to
    			// the activity that called this task.
    			documentService.attachDocumentToProcess(docId, documentClass.getId(), "admin", processId, activityId);
        		log.debug("OFGenerateInvoiceReport has ended");
            	
            }
        }catch(Exception e){
        	log.error("Nie wygenerowano metryczki faktury: "+e.getMessage(), e);
        	throw e;
        }
    }
	
	
	/**
	 * Returns a copy of the process variables with some keys replaced and extra keys added for the
	 * template; later puts override the copied values.
	 */
	private static Map<String, Object> getAdditionalVariableMap(Map<String, Object> activityContextMap){
		log.trace("getAdditionalVariableMap started");
	 
		Map<String, Object> mVariableMap= new HashMap<String, Object>();
		mVariableMap.putAll(activityContextMap);	 

		/* Okreslamy kwote faktury. */
		String kwota = (String) activityContextMap.get("kwota");
		mVariableMap.put("kwota", changeDoubleFormat(kwota) );
		
		
		final UserFinder userFinder = FinderFactory.getUserFinder();
		String formaPlatnosci = (String) activityContextMap.get("forma_platnosci");
		// Keeps everything after the first four characters; a value shorter than four makes
		// substring throw, which execute logs and rethrows.
		formaPlatnosci = formaPlatnosci.substring(4, formaPlatnosci.length());
		mVariableMap.put("forma_platnosci", formaPlatnosci);
		
		String initiator = (String) activityContextMap.get("Initiator");
		User user = userFinder.findByUserName(initiator);
		initiator = user.getFullName();   
		String dataRejestracji = (String) activityContextMap.get("data_rejestracji"); 
		String rejestracja = initiator+", "+dataRejestracji;
		mVariableMap.put("rejestracja", rejestracja);
		
		String osobaMeryt = (String) activityContextMap.get("osoba_odp");
		osobaMeryt = userFinder.findByUserName(osobaMeryt).getFullName();
		String dataMerytoryczna = (String) activityContextMap.get("data_merytoryczna"); 
		String merytoryczna = osobaMeryt+", "+dataMerytoryczna;
		mVariableMap.put("merytoryczna", merytoryczna);

		String osobaKsiegowa = (String) activityContextMap.get("gl_ksiegowa");
		// With no chief accountant the "ksiegowa" field is an empty string, so the template still
		// gets a value.
		if(osobaKsiegowa!=null){
			osobaKsiegowa = userFinder.findByUserName(osobaKsiegowa).getFullName();
			 
			String dataKsiegowa = (String) activityContextMap.get("data_gl_ksiegowa"); 
			String glownaKsiegowa = osobaKsiegowa+", "+dataKsiegowa;
			mVariableMap.put("ksiegowa", glownaKsiegowa); 
		}
		else mVariableMap.put("ksiegowa", "");
		
		/*
		 * Ustalanie osob podpisujacych fakture
		 */
		String akceptujacy=null;
		String zarzad;
		
		try{
			// Any exception in this block, including a null flag or the deliberate throw below,
			// switches to the fallback in the catch.
			String sCzyAkceptacjaZarzadu=(String)activityContextMap.get("czy_do_akceptacji_zarzadu");
			
			/*
			 * Jesli była akceptacja zarzadu,
			 * przerabiamy metryczke tak, aby kazde logo podpisowe
			 * oprocz nazwiska, mialo jeszcze date akceptacji
			 */
			if(sCzyAkceptacjaZarzadu.indexOf("TAK")==0){
				String sCzyZarzad = (String)activityContextMap.get("czy_do_zarzadu");
				// Board approval: the semicolon-separated login list is resolved to full names;
				// otherwise the single approver in kto_akcept is used.
				if(sCzyZarzad.indexOf("TAK")==0){
					akceptujacy="";
					
					String sAkceptujacyTemp=(String)activityContextMap.get("akceptacja_zarzadu_lista");
					/*
					 * Podpisanie zarzadu: nazwiska akceptujacych rozdzielone przecinkami
					 */
					String[] sAkceptujacyList = sAkceptujacyTemp.split(";");
					for(String singlrAccept:sAkceptujacyList){
						akceptujacy+=userFinder.findByUserName(singlrAccept).getFullName() +", ";
					}
					// Removes the final ", ": logins "a;b" give "NameA, NameB, " and then "NameA,
					// NameB".
					akceptujacy= akceptujacy.substring(0, akceptujacy.length()-2);

				}else{
					/*
					 * Dla nie zarzadu: osoba, ktora akceptowala
					 */
					String ktoAkceptowal = (String) activityContextMap.get("kto_akcept");
					akceptujacy = userFinder.findByUserName(ktoAkceptowal).getFullName();
				}
				String dataZarzadu = (String) activityContextMap.get("data_zarzadu");  
				zarzad = akceptujacy+", "+dataZarzadu;
				
			}else{
				/*
				 * Nie było akceptacji zarzadu,
				 * Sprawdzamy czy faktura jest podpieta do zamowienia
				 */
				String nrZam = (String)activityContextMap.get("nr_zamowienia");
				// A non-empty order number is not supported here and is thrown on purpose so the
				// catch builds the line from kto_akcept.
				if(nrZam.compareToIgnoreCase("")!=0){
					throw new Exception("Podpiete zamowienie. Nie mozna pobrac danych o zamowieniu.");
				}
				/*
				 * Nie ma akceptacji zarzadu, nie ma zamowienie.
				 * Jako autor metryczki wstawiem osobe odpowiedzialna
				 */
				zarzad=akceptujacy=osobaMeryt;
				
				
			}
		}catch(Exception e){
			/*
			 * Relikty starego formatu. Ograniczenie do zarzadu tez staje sie nieaktywne
			 */
			log.debug("Generowanie metryczki wg starej mapy");
			log.error(e.getMessage(),e);
			// Fallback for process maps without the board flags: approver from kto_akcept plus the
			// board date.
			akceptujacy = (String) activityContextMap.get("kto_akcept");
			akceptujacy = userFinder.findByUserName(akceptujacy).getFullName();
			String dataZarzadu = (String) activityContextMap.get("data_zarzadu");  
			zarzad = akceptujacy+", "+dataZarzadu;
			
		}
				
		
		// Reached only if the name resolved above is null; the board member in czlonek_zarzadu is
		// used instead.
		if(akceptujacy==null){
			akceptujacy =(String)activityContextMap.get("czlonek_zarzadu");
			String dataZarzadu = (String) activityContextMap.get("data_zarzadu");  
			zarzad = userFinder.findByUserName(akceptujacy).getFullName()+", "+dataZarzadu;
			
		}				
		mVariableMap.put("zarzad", zarzad);
		
		String deklMc = (String) activityContextMap.get("deklaracja_miesiac"); 
		String deklRok = (String) activityContextMap.get("deklaracja_rok");  
		// Month, a dot, then year.
		String deklaracja = deklMc+"."+deklRok;
		mVariableMap.put("deklaracja", deklaracja);
		
		String odliczeniaVAT = (String) activityContextMap.get("odliczenia_VAT");  
		// Same four-character trim as forma_platnosci.
		odliczeniaVAT = odliczeniaVAT.substring(4, odliczeniaVAT.length());
		mVariableMap.put("odliczenia_VAT", odliczeniaVAT);
		
		
		String nrRachunku = (String) activityContextMap.get("nr_rachunku");  
		mVariableMap.put("nr_rachunku", nrRachunku);
		
		String decyzjaPlatnosc = (String) activityContextMap.get("decyzja_o_platnosci");  
		mVariableMap.put("decyzja_o_platnosci", decyzjaPlatnosc);
		
		return mVariableMap;
	}
	
	/**
	 * Reformats a semicolon-separated list of amounts; blank or null input is returned unchanged.
	 */
	public static String changeDoubleFormat(String sIn){
		/* Zmiana formatu kwoty */
        if ( StringUtils.isNotBlank( sIn ) ) {
    		DecimalFormat twoDForm = new DecimalFormat("# ###.##;-# ###.##");
            twoDForm.setMinimumFractionDigits(2);
    		twoDForm.setGroupingUsed(true);
    		twoDForm.setGroupingSize(3);
    		// Grouping uses a space every three digits and the decimal separator is a dot, with at
    		// least two fraction digits.
    		DecimalFormatSymbols symbols=twoDForm.getDecimalFormatSymbols();
    		symbols.setGroupingSeparator(' ');
    		symbols.setDecimalSeparator('.');
    		twoDForm.setDecimalFormatSymbols(symbols);
    		// String.split drops trailing empty entries, so "5;" yields one amount, while inner
    		// empty entries stay.
    		String[] sAmount = sIn.split(";");
    		sIn="";
    		for(String amount : sAmount ){
    			// An empty entry is formatted as 0, so "a;;b" keeps three positions; a non-numeric
    			// entry makes Double.valueOf throw.
    			if((amount.compareToIgnoreCase("")!=0)){
    				double tmp = Double.valueOf(amount);
    				sIn+= twoDForm.format(tmp)+";";
    			}
    			else{
    				double tmp = Double.valueOf(0.0);
    				sIn+= twoDForm.format(tmp)+";";
    			}
    		}
    		// Drops the last ";" added by the loop.
    		sIn = sIn.substring(0, sIn.length()-1);
        }
        return sIn;
	}

}
