package com.valdador.client.processes.invoices.automatictasks;

import com.valdador.client.utils.P0044Tools;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Automatic task that marks the process as a duplicate when another process indexed in
 * pm_idx_ko_fakt already has the same barcode.
 */
public class P0044CheckBarcodeDuplicate  {

	public static Logger log = 
			Logger.getLogger(P0044CheckBarcodeDuplicate.class);

	/**
	 * Checks whether the barcode of the process is already used by another process and sets the action accordingly (duplikat, weryfikacja)
	 * @param In trans - wewnętrzny identyfikator transakcji w ramach silnika Shark,
	 * @param In processId - identyfikator procesu, dla którego uruchamiana jest operacja,
	 * @param In activityId - identyfikator aktywności, z której pochodzi operacja wykonywana poprzez wywołanie automatycznej zewnętrznej aplikacji
	 */
	public static void execute(AppParameter trans, AppParameter processId,
			AppParameter activityId){
		
		log.trace("*************** faktury.P0044CheckBarcodeDuplicate ********");

		//Get process id
		String sProcessId = ((String)processId.the_value);
		
		//Get process context
		Map<String, Object> processContext = ServiceFactory.getProcessService().getProcessContext(sProcessId);

		String barcode = (String) processContext.get("barcode");
		// A failed lookup also gives false, so errors send the process to verification instead of
		// marking it a duplicate.
		Boolean bracodeDuplication = CheckBarcodeDuplication(barcode, sProcessId);		
		if (bracodeDuplication ){
			//Action is set for duplicate, if barcode exists
			processContext.put("akcja", "duplikat");
			processContext.put("invoice_status", "Barcode duplicate");
		} else {
			//Action is set for verification, if barcode is unique
			processContext.put("akcja", "weryfikacja");
			processContext.put("invoice_status", "Verify");
		}
		// These two are written on both branches, so currency is always reset to PLN and tax_date
		// always follows registration_date.
		processContext.put("currency", "PLN");		
		processContext.put("tax_date", processContext.get("registration_date"));		

		
		//Set process context
		ServiceFactory.getProcessService().setProcessContext(sProcessId, processContext);
		
		log.trace("*************** faktury.P0044CheckBarcodeDuplicate finished ********");
	}
	
	/**
	 * Function checks if barcode exist in database
	 * @param barcode
	 * @param processId - actual process unique id
	 * @return Boolean - true where barcode exists in db for another process
	 */
	private static Boolean CheckBarcodeDuplication(String barcode, String processId) {
		// Stays false if the query throws or returns no rows.
		Boolean answer = false;

		HashMap<String, String> hmAdSearchVar = new HashMap<String, String>();
		hmAdSearchVar.put("barcode", barcode);
		String query = null;
		
		try {
			
			// The current process is excluded so that running the task again does not match the
			// process against its own index row.
			query = "SELECT DISTINCT processid FROM pm_idx_ko_fakt WHERE barcode='@barcode@' AND processid!='@processid@'";
			// Quotes are doubled so the values stay inside the SQL literals
			query = query.replace("@barcode@", barcode.replace("'", "''")).replace("@processid@", processId.replace("'", "''"));
			List<Map<String, String>> listOfProcesses =  P0044Tools.executeInternalQuery(query );
			
			// A single row from any other process is enough to count as a duplicate.
			if(listOfProcesses!=null && listOfProcesses.size()>0)
				answer = true;
			
		} catch (Exception e) {
			log.error("Wyst\u0105pi\u0142 b\u0142\u0105d podczas wyszukiwania zada\u0144 w bazie danych.");
			log.error(e.getMessage(), e);
		}
				
		return answer;
	}
}
