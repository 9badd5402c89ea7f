/*
 * Fills in the initial data of a cost-invoice workflow process when its activity starts, working
 * on the process and activity context maps. The "faktura_elektroniczna" flag picks the branch.
 * Scanned documents get PLN and a barcode check that can switch the action to rescanning or
 * cancelling. Electronic invoices get supplier data, an exchange rate, PLN amounts, VAT and the
 * attachments of their source mail. Both branches then load company data and write currency,
 * document type and rate. The finally block sets Action and status, saves both maps and runs
 * CHANGE_PROCESS_DATA actions on the activity's documents. Each value goes into both maps so the
 * two stay in step.
 */
package com.valdador.client.invoices.automatictasks;

import com.talrarex.util.documents.DocumentEventTypes;
import com.valdador.client.ClientTools;
import com.valdador.client.DBTools;
import com.valdador.cuf.math.MathFunctions;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassActionService;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.search.IndexFilter;
import com.valdador.pwfl.archive.search.SimpleIndexFilter;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.search.sql.GroupSQLFilter;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.pwfl.workflow.process.ProcessState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.type.StandardBasicTypes;

/**
 * 
 * Aplikacja uzupelniajaca dane uzytkownika:
 * - dane dostawcy (po polu NIP i SPOLKA), 
 * - dane spolki, 
 * - kurs waluty, 
 * - ustawia akcje i status zadania
 */
public class AdditionalData {
	
	/**
	 * Document class searched for mail attachments; it is looked up by this exact name in
	 * attachElectronicDocuments.
	 */
	private static final String ATTACHMENTS_CLASS_NAME = "Załączniki dokumentów kosztowych";
	/**
	 * Compared case-insensitively with the names of that class's indexes to find the index holding
	 * the mail id.
	 */
	private static final String EMAIL_INDEX_NAME = "Id maila";
	
	private static Logger log = Logger.getLogger(AdditionalData.class);
	
	/**
	 * Both ids arrive in the_value and are cast to String. Exceptions from the main block are
	 * caught and logged, so the caller never receives them; results reach the workflow only
	 * through the saved contexts.
	 */
	public static void execute(AppParameter ActivityId, AppParameter ProcessId) {
		log.debug("*** AdditionalData application ***");
		
		// Default action and status, kept unless the barcode check overrides them; the finally
		// block writes them even when the try block failed partway.
		String sActionName = "rejestracja";
		String status = "Oczekuje na wprowadzenie danych";
		String sProcessId = (String)ProcessId.the_value;
		String sActivityId = (String)ActivityId.the_value;
		// Set only for an unreadable or missing barcode; a non-blank value makes the finally block
		// add it as an admin comment.
		String comment = null;
		
		log.debug("Processid: " + sProcessId + ", activityid: " + sActivityId);
		
		ProcessService processService = ServiceFactory.getProcessService();
		ActivityService activityService = ServiceFactory.getActivityService();
	    
	    Map<String, Object> mProcessContext = null;
	    Map<String, Object> mActivityContext = null;
	    
		try{
			mProcessContext = processService.getProcessContext(sProcessId);
			mActivityContext = activityService.getActivityContext(sProcessId, sActivityId);
			
			// If either map is null nothing is changed, and the finally block also skips saving
			// and document actions.
			if (mActivityContext != null && mProcessContext != null){
				String companySymbol = (String) mProcessContext.get("symbol_spolki");
				String nip = (String) mProcessContext.get("nip");
				String currency = (String) mProcessContext.get("waluta");
				String documentType = (String) mProcessContext.get("rodzaj_dokumentu");
				
				// Defaults kept for PLN and for every scanned document; the string form uses a
				// comma as decimal separator.
				Double exchangeRate = 1.0;
				String sExchangeRate = "1,00";
				
				String electronicInvoice = (String) mProcessContext.get("faktura_elektroniczna");
				String barcode = (String) mProcessContext.get("kod_dokumentu");
				
				// Any value other than "Tak" in any letter case, including null or blank, is
				// handled as a scanned document.
				if (StringUtils.isBlank(electronicInvoice) || electronicInvoice.compareToIgnoreCase("Tak") !=0 ){
					
					log.debug("Ustawienie danych poczatkowych dla dokumentu skanowanego");
					
					// Scanned documents always get PLN, whatever currency the context held.
					currency = "PLN";
					
					// A blank barcode or the placeholder text sends the document back to scanning,
					// and the duplicate check is then not run.
					if (StringUtils.isBlank(barcode) || barcode.compareToIgnoreCase("Brak kodu dokumentu") == 0){
						status = "Skan nieczytelny";
						sActionName = "ponowne_skanowanie";
						comment = "Brak kodu kreskowego lub kod kreskowy jest nieczytelny.";
					}
					else {
						// The current process id is excluded so the process never matches its own
						// barcode.
						if (isBarcodeDuplicate(barcode, sProcessId)){
							sActionName = "anuluj_zdubl_kod";
							status = "Anulowano - zdublowany kod";	
						}
					}
					
					String scanningGroupName = (String) mProcessContext.get("miejsce_skanowania");
					String scanningPersons = ClientTools.getMembersOfGroup(scanningGroupName);
					
					// The flag is normalised to "Nie" in both maps; the local electronicInvoice
					// keeps its original value for setCompanyData.
					mProcessContext.put("faktura_elektroniczna", "Nie");
					mProcessContext.put("osoby_skanujace", scanningPersons);
					mActivityContext.put("faktura_elektroniczna", "Nie");
					
				}
				
				else{
					
					log.debug("Ustawienie danych poczatkowych dla faktury elektronicznej");
					
					Double netAmount = (Double)mProcessContext.get("kwota_netto_w_walucie");
					Double groussAmount = (Double)mProcessContext.get("kwota_brutto_w_walucie");
					
					Double netAmountPLN = (Double)mProcessContext.get("kwota_netto_w_pln");
					Double groussAmountPLN = (Double)mProcessContext.get("kwota_brutto_w_pln");
					Double vatAmount = (Double)mProcessContext.get("kwota_vat_w_pln");
					
					if(StringUtils.isNotBlank(nip)){
						// Runs only with a NIP; setSupplierData logs its own exceptions, so a
						// failed supplier lookup does not stop the amount calculation.
						setSupplierData(nip, companySymbol, mProcessContext, mActivityContext);
					}
							
					// For a non-blank currency other than PLN, both amounts are converted with the
					// rate from ClientTools, rounded to 2 places: 100.00 at rate 4.3 gives 430.00,
					// and the rate string becomes "4,3".
					if(StringUtils.isNotBlank(currency) && !currency.equalsIgnoreCase("PLN")){
						
						String issueDate = (String)mProcessContext.get("data_wystawienia_dokume");	
						
						exchangeRate = ClientTools.getExchangeRateByDayBefore(currency, issueDate);
						
						netAmountPLN = MathFunctions.multiply(netAmount, exchangeRate, 2);
						groussAmountPLN = MathFunctions.multiply(groussAmount, exchangeRate, 2);
						sExchangeRate = String.valueOf(exchangeRate).replace(".", ",");
					}
					else{
						currency = "PLN";
						netAmountPLN = netAmount;
						groussAmountPLN = groussAmount;	
					}
					
					// VAT is always derived, never taken from the context: gross 123.00 minus net
					// 100.00 gives 23.00, rounded to 2 places.
					vatAmount = MathFunctions.subtract(groussAmountPLN, netAmountPLN, 2);

						mProcessContext.put("kwota_vat_w_pln", vatAmount);
						mProcessContext.put("kwota_netto_w_pln", netAmountPLN);
						mProcessContext.put("kwota_brutto_w_pln", groussAmountPLN);
						mActivityContext.put("kwota_vat_w_pln", vatAmount);
						mActivityContext.put("kwota_netto_w_pln", netAmountPLN);
						mActivityContext.put("kwota_brutto_w_pln", groussAmountPLN);
						
						String emailId = (String)mProcessContext.get("id_maila");
						
						// Attachments are searched only when the process came with a mail id.
						if (StringUtils.isNotBlank(emailId)){
							
							log.debug("Wyszukuje zalaczniki z wiadomosci o id: " + emailId);
							attachElectronicDocuments(emailId, sProcessId, sActivityId);
							
						}
					}
				
				// A blank document type defaults to "Faktura".
				if(StringUtils.isBlank(documentType)){
						documentType = "Faktura";
				}
				
				// Runs for both branches; the flag passed is the value read at the start, not the
				// "Nie" written for scanned documents.
				setCompanyData(companySymbol, electronicInvoice, mProcessContext, mActivityContext);
				
				mProcessContext.put("waluta", currency);
				mProcessContext.put("rodzaj_dokumentu", documentType);
				mProcessContext.put("kurs_waluty", sExchangeRate);
				mActivityContext.put("waluta", currency);
				mActivityContext.put("rodzaj_dokumentu", documentType);
				mActivityContext.put("kurs_waluty", sExchangeRate);
				
			}
			else{
				log.error("Nie udalo sie pobrac mapy procesu lub zadania");
			}
			
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			
			// Kept in its own try so a failing comment call cannot stop the contexts from being
			// saved.
			if (StringUtils.isNotBlank(comment)){
				try{
					
					ClientTools.addCommentAsAdmin(comment, sActivityId, sProcessId);
					
				} catch (Exception e2) {
					log.error(e2.getMessage(), e2);
				}
			}
			
			if (mActivityContext != null && mProcessContext != null ){
				
				// Written even after an exception in the try block, so a failed run still sends
				// the workflow the default "rejestracja" action unless the barcode check changed
				// it.
				mProcessContext.put("Action", sActionName);
				mProcessContext.put("status", status);
				
				mActivityContext.put("Action", sActionName);
				mActivityContext.put("status", status);
				
				log.debug("Zapis mapy");
				// The process map is saved before the activity map, and the document actions below
				// run only after both saves.
				processService.setProcessContext(sProcessId, mProcessContext);
				activityService.setActivityContext(sProcessId, sActivityId, mActivityContext);
				
				log.debug("Synchronizacja indeksów po zmianie danych w procesie");
						
				DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
				List<WfDocument> docs = documentFinder.getDocumentsFromActivity(sProcessId, sActivityId);
						
				DocumentClassActionService as = ServiceFactory.getDocumentClassActionService();
				// Each document on the activity gets its CHANGE_PROCESS_DATA actions run, so that,
				// as the log says, its indexes follow the changed process data.
				for (WfDocument wfDocument : docs) {
					as.executeProcessActions(wfDocument, DocumentEventTypes.CHANGE_PROCESS_DATA, sProcessId, sActivityId);
				}
					
			}		
		}
	}

	/**
	 * Reads one row from pip_spolki. Electronic invoices match symbol_jorg against the company
	 * symbol converted to an integer; other documents match nazwa_katalogu against the symbol
	 * text. Only the first row is used; with no row nothing is written and earlier values stay.
	 */
	private static void setCompanyData(String companySymbol, String electronicInvoice, 
			Map<String, Object> processContext, Map<String, Object> activityContext) {
		
		log.debug("Pobranie danych dla spolki");
		SQLFinder finder = FinderFactory.getSQLFinder();

		SQLBuilder builder = new SQLBuilder();
		
		builder.setQuery("select * from pip_spolki");
		// Only these four columns are mapped into each result row.
		builder.addScalar("nip", StandardBasicTypes.STRING);
		builder.addScalar("oznaczenie_serii", StandardBasicTypes.STRING);
		builder.addScalar("nazwa_pelna_spolki", StandardBasicTypes.STRING);
		builder.addScalar("symbol_jorg", StandardBasicTypes.STRING);
		
		if (electronicInvoice != null && electronicInvoice.compareToIgnoreCase("Tak") == 0){
			builder.addFilter(new SimpleSQLFilter("symbol_jorg", ClientTools.changeStringToInteger(companySymbol), FilterOperator.EQ));
		}
		else{
			builder.addFilter(new SimpleSQLFilter("nazwa_katalogu", companySymbol, FilterOperator.EQ));
		}
		
		Map<String, Object> mSpolka = null;
		List<Map<String, Object>> data = finder.find(builder);
		
		if(data != null && !data.isEmpty()){
			
			log.debug("Ustawienie danych dla spólki");
			mSpolka = data.get(0);
			// The row's symbol_jorg replaces the incoming symbol, so "spolka" and "symbol_spolki"
			// both hold the value from the table; reassigning the parameter has no effect outside
			// this method.
			companySymbol = (String)mSpolka.get("symbol_jorg");
			processContext.put("nip_nabywcy", mSpolka.get("nip"));
			processContext.put("oznaczenie_serii", mSpolka.get("oznaczenie_serii"));
			processContext.put("spolka", companySymbol);
			processContext.put("symbol_spolki", companySymbol);
			processContext.put("spolka_grupy_pip", mSpolka.get("nazwa_pelna_spolki"));
			processContext.put("spolka_pierwotna", mSpolka.get("nazwa_pelna_spolki"));
			activityContext.put("nip_nabywcy", mSpolka.get("nip"));
			activityContext.put("oznaczenie_serii", mSpolka.get("oznaczenie_serii"));
			activityContext.put("spolka", companySymbol);
			activityContext.put("symbol_spolki", companySymbol);
			activityContext.put("spolka_grupy_pip", mSpolka.get("nazwa_pelna_spolki"));
			activityContext.put("spolka_pierwotna", mSpolka.get("nazwa_pelna_spolki"));
		}		
	}

	/**
	 * Finds the supplier for the NIP within the company's data and copies its details, payment
	 * terms and payment form into both maps. Any exception is logged here and not rethrown.
	 */
	private static void setSupplierData(String nip, String companySymbol, 
			Map <String, Object> processContext, Map <String, Object> activityContext) {
		
		try{
			
			String queryId = "dostawca";
			
			if(StringUtils.isNotBlank(nip))
			{	
				String akronim = (String)processContext.get("akronim");
				Map <String, String> mCriteria = new HashMap <String, String>();
				// Hyphens are removed before the lookup, so "123-456-78-90" is searched as
				// "1234567890".
				nip = nip.replace("-", ""); 
				
				mCriteria.put("nip", nip);
				mCriteria.put("symbol_spolki", companySymbol);
					
				if(StringUtils.isNotBlank(akronim))
				{
					// With an acronym the narrower query "dostawca_akronim" is tried first, with
					// the acronym added to the criteria.
					queryId = "dostawca_akronim";
					mCriteria.put("akronim", akronim);
					
					log.debug("Akronim nie jest pusty. Wyszukuje dane po NIPie i akronimie: " + akronim);
				}
					
				log.debug("Wyszukuje dane dostawcy o NIPie: " + nip);
					
				List<Map<String, String>> lResult = DBTools.GetDataFromDB(queryId, mCriteria);
					
				log.debug("W bazie spólki o symbolu " + companySymbol + " znaleziono liczbe dostawcow: +  " +  lResult.size());
				
				if(StringUtils.isNotBlank(akronim))
				{
					if (lResult == null || lResult.isEmpty())
					{
						log.debug("Po NIPie i akronimie nie odnaleziono dostawcy. Szukam tylko po NIPie.");
						queryId = "dostawca";
						// Fallback to the NIP-only query; the criteria map still holds the akronim
						// entry when it is passed again.
						lResult = DBTools.GetDataFromDB(queryId, mCriteria);
					}
				}
						
				if (lResult != null && !lResult.isEmpty())
				{
					// When several suppliers match, only the first row returned is used.
					Map<String, String> oneResult = lResult.get(0);
				
					int paymentDaysNumber = ClientTools.changeStringToInteger(oneResult.get("platnosc"));
					int extraPaymentDaysNumber = ClientTools.changeStringToInteger(oneResult.get("dod_platnosc"));
					
					// The date used is the context's "data_otrzymania_dokumen" value.
					String issueDate = (String)processContext.get("data_otrzymania_dokumen");
								
					String paymentDate = ClientTools.getPaymentDate(issueDate, paymentDaysNumber);
					// The second date is counted on from the first, so the extra days chain after
					// the regular payment term.
					String extraPaymentDate = ClientTools.getPaymentDate(paymentDate, extraPaymentDaysNumber);	
					
					// NIP and acronym in the context are replaced by the database values.
					processContext.put("nip", oneResult.get("nip"));
					processContext.put("adres_dostawcy", oneResult.get("adres"));
					processContext.put("nazwa_dostawcy", oneResult.get("nazwa"));
					processContext.put("identyfikator_kontrahen", new Long(ClientTools.changeStringToInteger(oneResult.get("id"))));
					processContext.put("liczba_dni_na_platnosc", new Long(paymentDaysNumber));
					processContext.put("termin_platnosci", paymentDate);
					processContext.put("dodatkowa_liczba_dni_na", new Long(extraPaymentDaysNumber));
					processContext.put("spodziewany_termin_plat", extraPaymentDate);
					processContext.put("akronim", oneResult.get("akronim"));
					processContext.put("forma_platnosci", oneResult.get("forma_platnosci"));
					// Long.valueOf throws on a null or non-numeric id, which ends this method
					// through its catch; the process map is then partly updated and the activity
					// map not at all.
					processContext.put("id_formy_platnosci", Long.valueOf(oneResult.get("id_formy_platnosci")));

					activityContext.put("nip", oneResult.get("nip"));
					activityContext.put("adres_dostawcy", oneResult.get("adres"));
					activityContext.put("nazwa_dostawcy", oneResult.get("nazwa"));
					activityContext.put("identyfikator_kontrahen", new Long(ClientTools.changeStringToInteger(oneResult.get("id"))));
					activityContext.put("liczba_dni_na_platnosc", new Long(paymentDaysNumber));
					activityContext.put("termin_platnosci", paymentDate);
					activityContext.put("dodatkowa_liczba_dni_na", new Long(extraPaymentDaysNumber));
					activityContext.put("spodziewany_termin_plat", extraPaymentDate);
					activityContext.put("akronim", oneResult.get("akronim"));
					activityContext.put("forma_platnosci", oneResult.get("forma_platnosci"));
					activityContext.put("id_formy_platnosci", Long.valueOf(oneResult.get("id_formy_platnosci")));
					
				}						
						
			}
		}catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns true when another process that is not aborted, and whose status is not one of the
	 * listed cancelled or unreadable ones, has the same document code. No match, or only aborted
	 * matches, gives false.
	 */
	private static boolean isBarcodeDuplicate(String barcodeToVerify, String excludedProcessId) {
		
		String query = "Select distinct processid from pm_idx_proc_ob_fak ";
		SQLFinder finder = FinderFactory.getSQLFinder();
		SQLBuilder builder = new SQLBuilder();
		
		boolean isDuplcate = false;
		builder.setQuery(query);
		
		GroupSQLFilter Group1 = new GroupSQLFilter(LogicOperator.AND);
		// Processes in these statuses never count as duplicates; both spellings of the
		// unreadable-scan cancellation are listed.
		Group1.addFilter(new SimpleSQLFilter("status", Arrays.asList("Anulowano-skan nieczytelny","Anulowano - skan nieczytelny", "Anulowano - dokument niezasadny",
				"Anulowano - dokument zdublowany", "Anulowano - zdublowany kod", "Skan nieczytelny"), FilterOperator.NOTIN));
		Group1.addFilter(new SimpleSQLFilter("processid", excludedProcessId, FilterOperator.NOTEQ));
		Group1.addFilter(new SimpleSQLFilter("kod_dokumentu", barcodeToVerify, FilterOperator.EQ));
		builder.addFilter(Group1);
		builder.addScalar("processid", StandardBasicTypes.STRING);
		
		List<Map<String, Object>> data = finder.find(builder);
		
		if(data != null && !data.isEmpty()){
			
			ProcessService processService = ServiceFactory.getProcessService();
			com.valdador.pwfl.workflow.process.Process process = null;
			
			log.debug("Znaleziono procesy o tym samym kodzie: " + barcodeToVerify + ". Sprawdzam status procesow.");
			
			String id = null;
			for(Map<String, Object> oneResult : data){
				
				id = (String)oneResult.get("processid");
				// Each candidate process is loaded to read its state, which the index table query
				// does not filter on.
				process = processService.getProcess(id);
				
				// przerwane procesy nie sa traktowane jako duplikaty
				if(process.getState().equals(ProcessState.ABORTED))
					continue;
				
				isDuplcate = true;
				log.debug("Id procesu o tym samym kodzie dokumentu: " + id);
				
				// Returns at the first non-aborted match, so the remaining candidates are not
				// loaded.
				return isDuplcate;		
			}	
		}
		
		return isDuplcate;
	}
	
	/**
	 * Finds documents of the attachment class whose mail-id index equals the given id and attaches
	 * each to the current process and activity. If the class has no index with that name, nothing
	 * is searched or attached.
	 */
	private static void attachElectronicDocuments(String emailId, String processId, String activityId){
			
			DocumentService documentService = ServiceFactory.getDocumentService();
			DocumentFinder finder = FinderFactory.getDocumentFinder();
			DocumentClassService docClassService = ServiceFactory.getDocumentClassService();
			// The class is fetched by its display name; its index set is then scanned by name,
			// because only the index id can be used in the filter.
			DocumentClass documentClass = docClassService.getDocumentClass(ATTACHMENTS_CLASS_NAME, "indexes");
			Set<DocumentClassIndex> indexes = documentClass.getIndexes(); 
			DocumentClassIndex mailIdIndex = null;
		    
			for(DocumentClassIndex oneIndex : indexes)
			{
				if (oneIndex.getName().equalsIgnoreCase(EMAIL_INDEX_NAME)){
					mailIdIndex = oneIndex;
					// The first index whose name matches wins.
					break;
				}
			}
			
			if (mailIdIndex != null){
				
				log.debug("Wyszukuje dokumenty");
			
				List<IndexFilter> indexFilters = new ArrayList<IndexFilter>();
		        List<Sorter> sorters = new ArrayList<Sorter>();
		        
				// A single equality filter on the mail-id index; the sorter list stays empty, so
				// no order is imposed on the results.
				indexFilters.add(new SimpleIndexFilter(mailIdIndex.getId(), emailId, FilterOperator.EQ));
				
				CountedResult<WfDocument> cDocumentsToAttach = finder.findByIndexes(documentClass.getId(), indexFilters, sorters, 0, 0);
				List<WfDocument> documentsToAttach = cDocumentsToAttach.getData();
				
				if(documentsToAttach != null && !documentsToAttach.isEmpty()){
					
					log.debug("Liczba dokumentów do podpiecia: " + documentsToAttach.size());
					
					for(WfDocument document: documentsToAttach){
						
						// Each document is attached under the "admin" user; no check is made here
						// for documents already attached to the process.
						documentService.attachDocumentToProcess(document, "admin", processId, activityId);
					}
				}
				
			}
			
		}

}
