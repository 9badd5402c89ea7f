/*
 * Workflow tool application whose execute takes three input parameters, only writes a trace log
 * entry and leaves all of them unchanged.
 */
package com.valdador.client.costdocuments.automatictasks;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class Messages {

	public static Logger log = Logger.getLogger(Messages.class);


	public static void execute(AppParameter in_om, AppParameter in_oa1, AppParameter in_oa2) throws Exception {

		log.trace("*** Messages application ***");

	} //end function
	
}
