package com.valdador.client.processes.invoices.plannedtasks;

import com.valdador.client.integration.sap.SAPInvoiceAccounting;
import com.valdador.client.utils.P0044Tools;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityState;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

/**
 * Planned task for invoices in "Waiting for payment": decides for each one whether it can be
 * closed, then finishes its process. An exception while handling one invoice is logged and the
 * run goes on with the next invoice.
 */
public class P0044PlannedTaskUpdatePaymentInfo {

	public static Logger log = Logger.getLogger(P0044PlannedTaskUpdatePaymentInfo.class);
	
	public static void UpdatePaymentInfoInProcesses() {
		try{
			
			// These credentials are used to open and accept the waiting_for_payment activity on
			// behalf of the buffer user.
			String username = Shark.getInstance().getProperties().getProperty("Bufor.username");
			String password = Shark.getInstance().getProperties().getProperty("Bufor.password");
			
			//**************************
			// 1. Pobranie listy faktur w stanie Waiting for payment
			String query = "SELECT DISTINCT processid, voucher_no, voucher_date, invoice_type_id, net_sum, gross_value, vendor_number, payment_block FROM pm_idx_ko_fakt " + 
				"WHERE invoice_status='Waiting for payment' " +
				"ORDER BY processid";
			List<Map<String, String>> listOfProcesses = P0044Tools.executeInternalQuery(query);
			
			//**************************
			// 2. Dla kazdej faktury w stanie Waiting for payment, sprawdzamy czy spelnione są warunki do zamknięcia procesu
			// Warunki:
			// - faktura w stanie "Waiting for payment" (pobrane ze zbuforowanego indeksu)
			// - DLA faktur typu innego niż YI/DG/DR zapytanie do SAP na podstawie voucher_no i voucher_date
			//		czy faktura zapłacona (jeśli WasPaid równe "0" to faktura zapłacona)
			//	- DLA faktur typu KG sprawdzamy wartość brutto (jeśli <0 - zamykamy, jeśli >= 0 to dalsze sprawdzenie i zapytanie do SAP)
			
			// exceptions:
			//	- faktura typu SA z warunkami płatności: (9999-99-95) PLATNOSC BEZ FAKTURY I (9999-99-94) RECIPIENT CREATED INVOICE
			// 		dla których nie wykonujemy zapytania do SAP tylko zamykamy proces z odpowiedzią "Payment not required"
			if(listOfProcesses != null && listOfProcesses.size() > 0){
				log.debug("Znaleziono "+ String.valueOf(listOfProcesses.size()) +" faktur oczekujących na potwierdzenie płatności.");
				
				// One timestamp per run, so every invoice paid in this run gets the same
				// year-month-day payment date.
				Date now = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd");
				for(Map<String, String> oneProcess : listOfProcesses){
					try{
					String paymentDocument = "";
					String paymentDate = "";
					String processId = oneProcess.get("processid");
					String documentNumber = oneProcess.get("voucher_no");
					String documentYear = oneProcess.get("voucher_date");
					String invoiceType = oneProcess.get("invoice_type_id");
					String vendorNumber = oneProcess.get("vendor_number");
					String sGrossValue = oneProcess.get("gross_value");
					String paymentBlock = oneProcess.get("payment_block");
					
					// An unparseable gross value stays 0.0. That is not below zero, so a KG
					// invoice with it goes on to the block and SAP checks.
					Double grossValue = Double.valueOf(0.0d);
					try{
						grossValue = Double.valueOf(sGrossValue);
					}catch (NumberFormatException e) {
						log.info("Nie udało się przetworzyć tekstu na liczbę.");
					}
					
					boolean closeProcess = false;
					// The checks run in this order and the first match wins. Only an invoice that
					// matches none of them reaches the SAP query.
					if(invoiceType.compareTo("YI")==0
							|| invoiceType.compareTo("DG")==0
							|| invoiceType.compareTo("DR")==0){
						// Jeśli faktura jest typu Yi, DG, DR - zamykam proces
						paymentDocument = "Payment not required";
						closeProcess = true;
					}else{
						// Matched on the vendor number suffix only, so any number ending in these
						// six digits counts.
						if(invoiceType.compareTo("SA")==0 
								&& (vendorNumber.endsWith("999995")|| vendorNumber.endsWith("999994"))){
							// (9999-99-95) PLATNOSC BEZ FAKTURY , (9999-99-94) RECIPIENT CREATED INVOICE
							paymentDocument = "Payment not required";
							closeProcess = true;
						}else{
							if(invoiceType.compareTo("KG")==0
									&& grossValue < 0.0d){
								paymentDocument = "Payment not required";
								closeProcess = true;
							}else{
								// PAYMENT BLOCK = A = nie płać 
								if(paymentBlock.compareTo("A") == 0) {
									paymentDocument ="Payment not required";
									closeProcess = true;
									
								}else {
									// Zapytanie do SAP o Payment is made
									boolean isPaymentMade = isPaymentMadeInSap(documentNumber, documentYear);
									if(isPaymentMade){
										closeProcess = true;
										paymentDocument ="Payment is made";
										// The payment date is only set here. "Payment not
										// required" closures write an empty date.
										paymentDate = sdf.format(now);
									}
								}
							}
						}
					}
					
					//**************************
					// 3. Zamykanie odpowiednich zadań i ustawianie odpowiedniego statusu faktury
					if(closeProcess){
						// Pobranie otwartych zadań procesu
						List<Activity> listActivities = FinderFactory.getActivityFinder().findOpenedActivities(processId);						
						// The updated context is written to every opened activity, but only the
						// waiting_for_payment one is accepted.
						for(Activity activity : listActivities){
							Map<String, Object> activityMap = ServiceFactory.getActivityService().getActivityContext(processId, activity.getActivityId());
							String activityId = (String) activityMap.get("ActivityId");
							activityMap.put("invoice_status", "Finished");
							activityMap.put("payment_doc_nr", paymentDocument);
							activityMap.put("payment_date", paymentDate);
							
							ServiceFactory.getActivityService().setActivityContext(processId, activity.getActivityId(), activityMap);
							if(activity.getActivityDefinitionId().compareTo("waiting_for_payment")==0){
								log.debug("Przetwarzanie zadania Waiting for payment: " + activityId);
								// Acceptance needs an open activity, so one in another state is
								// opened first with the buffer credentials.
								if(!ActivityState.isOpen(activity.getState())){
									ServiceFactory.getActivityService().openActivity(username, password, processId, activityId);
								}
								AcceptationDefinition acceptationDefinition = new AcceptationDefinition(processId, activityId, username, "zatwierdz", activityMap);
								ServiceFactory.getActivityService().acceptActivity(acceptationDefinition);
							}
						}
					}
					}catch (Exception e) {
						log.error("Błąd przetwarzania faktury w procesie: " + oneProcess.get("processid"));
						log.error(e.getMessage(), e);
					}
				}
			}else{
				log.info("Brak faktur oczekujących na potwierdzenie płatności.");
			}
		}catch (Exception e) {
			log.error("Wystąpił błąd podczas pobierania danych o płatnościach z SAP.");
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns true only when SAP reports WasPaid as exactly "0". An empty number or year skips the
	 * query and returns false. SAP errors are logged and also count as unpaid, so the loop carries
	 * on. The number is left-padded with zeros to 10 characters, e.g. "12345" becomes
	 * "0000012345".
	 */
	private static boolean isPaymentMadeInSap(String documentNumber, String documentYear) {
		boolean answer = false;
		if(documentNumber.compareTo("") !=0 && documentYear.compareTo("") !=0){
			while (documentNumber.length() < 10){
				documentNumber = "0".concat(documentNumber);
			}
			try{
				String paid= SAPInvoiceAccounting.getWasPaidCondition(documentNumber, documentYear);
				if(paid !=null && paid.compareTo("0") == 0){
					answer = true;
				}
			}catch (Exception e) {
				log.error("Błąd pobierania danych o płatności dla faktury: ".concat(documentNumber).concat(documentYear));
				log.error(e.getMessage(), e);
			}
		}
		return answer;
	}
	
	/**
	 * Dry run of the same decision rules that closes nothing. It builds one line per invoice,
	 * "number;year;type;gross;block;ZAMKNIĘCIE" or ";BRAK ZAMKNIĘCIA", and logs it in finally, so
	 * a partial list is logged even after an error.
	 */
	public static void TESTUpdatePaymentInfoInProcesses(){
		String lista = "";
		try{
			//**************************
			// 1. Pobranie listy faktur w stanie Waiting for payment
			String query = "SELECT DISTINCT processid, voucher_no, voucher_date, invoice_type_id, net_sum, gross_value, vendor_number, payment_block FROM pm_idx_ko_fakt " + 
				"WHERE invoice_status='Waiting for payment' " +
				"ORDER BY processid";
			List<Map<String, String>> listOfProcesses = P0044Tools.executeInternalQuery(query);
			
			//**************************
			// 2. Dla kazdej faktury w stanie Waiting for payment, sprawdzamy czy spelnione są warunki do zamknięcia procesu
			// Warunki:
			// - faktura w stanie "Waiting for payment" (pobrane ze zbuforowanego indeksu)
			// - DLA faktur typu innego niż YI/DG/DR zapytanie do SAP na podstawie voucher_no i voucher_date
			//		czy faktura zapłacona (jeśli WasPaid równe "0" to faktura zapłacona)
			//	- DLA faktur typu KG sprawdzamy wartość brutto (jeśli <0 - zamykamy, jeśli >= 0 to dalsze sprawdzenie i zapytanie do SAP)
			
			// exceptions:
			//	- faktura typu SA z warunkami płatności: (9999-99-95) PLATNOSC BEZ FAKTURY I (9999-99-94) RECIPIENT CREATED INVOICE
			// 		dla których nie wykonujemy zapytania do SAP tylko zamykamy proces z odpowiedzią "Payment not required"
			if(listOfProcesses != null && listOfProcesses.size() > 0){
				log.debug("Znaleziono "+ String.valueOf(listOfProcesses.size()) +" faktur oczekujących na potwierdzenie płatności.");
				
				Date now = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd");
				for(Map<String, String> oneProcess : listOfProcesses){
					String paymentDocument = "";
					String paymentDate = "";
					String processId = oneProcess.get("processid");
					String documentNumber = oneProcess.get("voucher_no");
					String documentYear = oneProcess.get("voucher_date");
					String invoiceType = oneProcess.get("invoice_type_id");
					String vendorNumber = oneProcess.get("vendor_number");
					String sGrossValue = oneProcess.get("gross_value");
					String paymentBlock = oneProcess.get("payment_block");
					
					Double grossValue = Double.valueOf(0.0d);
					try{
						grossValue = Double.valueOf(sGrossValue);
					}catch (NumberFormatException e) {
						log.info("Nie udało się przetworzyć tekstu na liczbę.");
					}
					
					boolean closeProcess = false;
					if(invoiceType.compareTo("YI")==0
							|| invoiceType.compareTo("DG")==0
							|| invoiceType.compareTo("DR")==0){
						// Jeśli faktura jest typu Yi, DG, DR - zamykam proces
						paymentDocument = "Payment not required";
						closeProcess = true;
					}else{
						if(invoiceType.compareTo("SA")==0 
								&& (vendorNumber.endsWith("999995")|| vendorNumber.endsWith("999994"))){
							// (9999-99-95) PLATNOSC BEZ FAKTURY , (9999-99-94) RECIPIENT CREATED INVOICE
							paymentDocument = "Payment not required";
							closeProcess = true;
						}else{
							if(invoiceType.compareTo("KG")==0
									&& grossValue < 0.0d){
								paymentDocument = "Payment not required";
								closeProcess = true;
							}else{
								// PAYMENT BLOCK = A = nie płać 
								if(paymentBlock.compareTo("A") == 0) {
									paymentDocument ="Payment not required";
									closeProcess = true;
									
								}else {
									// Zapytanie do SAP o Payment is made
									boolean isPaymentMade = isPaymentMadeInSap(documentNumber, documentYear);
									if(isPaymentMade){
										closeProcess = true;
										paymentDocument ="Payment is made";
										paymentDate = sdf.format(now);
									}
								}
							}
						}
					}
					
					lista += documentNumber +";"+ documentYear +";"+ invoiceType +";"+ sGrossValue +";"+ paymentBlock;
					if(closeProcess) {
						lista += ";ZAMKNIĘCIE"+ "\n";
					}else {
						lista += ";BRAK ZAMKNIĘCIA"+ "\n";
					}
				}
			}else{
				log.info("Brak faktur oczekujących na potwierdzenie płatności.");
			}
		}catch (Exception e) {
			log.error("Wystąpił błąd podczas pobierania danych o płatnościach z SAP.");
			log.error(e.getMessage(), e);
		}finally{
			log.info(lista);
		}
	}
}
