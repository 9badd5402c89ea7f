/*
 * Workflow tool application whose execute takes process and activity id parameters, writes a trace
 * log entry and changes neither parameter.
 */
package com.valdador.client.costdocuments.automatictasks;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class AccountantNumberGenerator {

	public static Logger log = Logger.getLogger(AccountantNumberGenerator.class);

	public static void execute(AppParameter in_processId, AppParameter in_activitId) throws Exception {
		log.trace("*** AccountantNumberGenerator application ***");

	} // end function

}
