package com.valdador.client.processes.faktury;

import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Klasa obsługująca proces Faktury
 */
public class RozpoczecieProcesu {

    public static Logger log = Logger.getLogger(RozpoczecieProcesu.class);
    /**
     * Obtained once when the class loads and shared by all calls.
     */
    public static ProcessService processService = ServiceFactory.getProcessService();

    /**
     * Oznacza fakturę jako e-fakturę, gdy numer dokumentu jest pusty
     * 
     * @param transaction
     * @param processId
     * @param activityId
     */
    public static void execute(AppParameter transaction, AppParameter processId, AppParameter activityId) {
	log.debug("****** Zarejestrowanie w Systemie void execute ******");

	String sProcessId = (String) processId.the_value;
	String sActivityId = (String) activityId.the_value;
	/*wybranie z kontekstu procesu*/ 
	Map<String, Object> processContext = processService.getProcessContext(sProcessId);

	// nr_dokumentu is cast to String from the process context. Only an empty value, not some other
	// blank text, sets efaktura to "tak".
	String sKodKreskowy = (String) processContext.get("nr_dokumentu");
	// pusty numer dokumentu - oznaczenie jako e-faktura
	if (sKodKreskowy.equals("")) {
	    processContext.put("efaktura", "tak");
	    processService.setProcessContext(sProcessId, processContext);
	}

    }
}
