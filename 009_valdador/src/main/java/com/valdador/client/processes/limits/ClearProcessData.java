/*
 * Clears the acceptance-limit attributes of a workflow process. It reads the process context for
 * the id held in processId, sets ten limit keys to empty strings, and writes the whole map back
 * with setProcessContext. These are the same keys that UpdateDB reads to build authorization rows.
 */
package com.valdador.client.processes.limits;

import com.valdador.pwfl.util.ServiceFactory;

import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class ClearProcessData {

	public static Logger log = Logger.getLogger(ClearProcessData.class);

	/**
	 * Only processId drives the work; trans and activityId arrive as tool-agent parameters and are
	 * not used. Entries are blanked rather than removed, so every key stays present with an empty
	 * value.
	 */
	public static void execute(AppParameter trans, AppParameter processId, AppParameter activityId) {
		log.debug("*************** limits.ClearProcessData ********");

		String sProcessId = (String)processId.the_value;
	    String sActivityId = (String)activityId.the_value;

		//*****************************
		// Pobranie procesu na podstawie ID procesu
		Map<String, Object> processContext = ServiceFactory.getProcessService().getProcessContext(sProcessId);

		// Wyczyszczenie atrybutów dotyczących limitów akceptacji
		processContext.put("uzytkownik", "");
		processContext.put("zastepca", "");
		processContext.put("limit_akceptacji", "");
		processContext.put("konto_od", "");
		processContext.put("konto_do", "");
		processContext.put("centrum_kosztow_od", "");
		processContext.put("centrum_kosztow_do", "");
		processContext.put("centrum_zyskow_od", "");
		processContext.put("centrum_zyskow_do", "");
		processContext.put("rodzaj_faktury", "");
		
		// Zapisanie zmian w procesie
		ServiceFactory.getProcessService().setProcessContext(sProcessId, processContext);
	}
}
