package com.valdador.client.processes.invoices.automatictasks;

import com.talrarex.database.DBManagement;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.util.ServiceFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Fills the process with fixed default values and today's date. It also builds a barcode from a
 * per-invoice-type sequence.
 */
public class P0044SetDefaultPKValues  {

	public static Logger log = 
			Logger.getLogger(P0044SetDefaultPKValues.class);

	/**
	 * Sets default values of the process, including a barcode generated from the invoice type sequence
	 * @param In trans - wewnętrzny identyfikator transakcji w ramach silnika Shark,
	 * @param In processId - identyfikator procesu, dla którego uruchamiana jest operacja,
	 * @param In activityId - identyfikator aktywności, z której pochodzi operacja wykonywana poprzez wywołanie automatycznej zewnętrznej aplikacji
	 */
	public static void execute(AppParameter trans, AppParameter processId,
			AppParameter activityId){
		
		log.trace("*************** faktury.P0044SetDefaultPKValues ********");

		//Get process id
		String sProcessId = ((String)processId.the_value);
		
		//Get process context
		Map<String, Object> processContext = ServiceFactory.getProcessService().getProcessContext(sProcessId);

		String invoiceTypeId = (String)processContext.get("invoice_type_id");
		String initiator = (String)processContext.get("Initiator");
		// All date fields below get today's date in the same database date format.
		SimpleDateFormat sdf = new SimpleDateFormat(DBManagement.CONST_ONLYDATEFORMAT);
		String sCurrentDate = sdf.format(new Date());
		// Each invoice type has its own sequence, so counters run independently per type.
		String sequenceName = "seq_pkbarcode_"+invoiceTypeId;
		long counter = ServiceFactory.getSequenceService().getNextSequenceValue(sequenceName);
		// The counter is left-padded to 7 digits, for example type "FV" with counter 42 gives
		// "FV0000042". Counters longer than 7 digits are kept whole and make the barcode longer.
		String barcode= invoiceTypeId + ("0000000"+counter).substring((counter+"").length());;

		processContext.put("barcode", barcode);		
		processContext.put("company_code", "PLBA");
		// Combines the date with the barcode, so invoice_no is unique whenever the barcode is.
		processContext.put("invoice_no", sCurrentDate + "_" +barcode);	
		processContext.put("invoice_date", sCurrentDate);	
		processContext.put("registration_date", sCurrentDate);			
		processContext.put("vendor_number", "0000999998");	
		processContext.put("vendor_name", "GeneralLedgerPosting");	
		processContext.put("bank_account", "PL000000000000000000000000");	
		
		processContext.put("payment_termcode", "00NA");	
		processContext.put("gross_value", 0.00d);	
		processContext.put("vat", 0.00d);	
		processContext.put("amount_local", 0.00d);	
		
		//User
		User user = ServiceFactory.getUserService().getUser(initiator, new String[] {} );
		// reference_no is set only for a known user, while reference_no_username always takes the
		// initiator.
		if (user!=null)			
			processContext.put("reference_no", user.getNumber());	
		processContext.put("reference_no_username", initiator);	
		processContext.put("currency", "PLN");	
		
		
		processContext.put("due_date", sCurrentDate);	
		processContext.put("tax_date", sCurrentDate);	
		processContext.put("posting_date", sCurrentDate);	
		
		//T1
		StringBuilder t1_account = new StringBuilder();
		// Produces " ; ;", two empty entries.
		for(int i=0; i<2; i++){
			t1_account.append(" ;");
		}
		processContext.put("t1_account",t1_account.toString() );
		
		
		//Set process context
		ServiceFactory.getProcessService().setProcessContext(sProcessId, processContext);
	}
	

}
