/*
 * Workflow step for waiting on booking: it logs a marker and reads the process and activity ids,
 * changing no state.
 */
package com.valdador.client.processes.faktury;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Klasa obsługująca proces Faktury
 */
public class OczekiwanieNaKsiegowanie {
    public static Logger log = Logger.getLogger(OczekiwanieNaKsiegowanie.class);

    public static void execute(AppParameter transaction, AppParameter processId, AppParameter activityId) {
	log.debug("****** OczekiwanieNaKsiegowanie ******");

	// the_value is cast to String, so a non-String value throws ClassCastException.
	String sProcessId = (String) processId.the_value;
	String sActivityId = (String) activityId.the_value;
	
    }

}
