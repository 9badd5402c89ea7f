/*
 * Workflow tool application whose execute takes process and activity ids and an export state
 * output, only logs a trace entry and sets nothing.
 */
package com.valdador.client.costdocuments.automatictasks;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class ExportData {

	public static Logger log = Logger.getLogger(ExportData.class);


	public static void execute(AppParameter in_processId, AppParameter in_activitId, AppParameter out_export_state) throws Exception {
		log.trace("*** ExportData application ***");
		
	} //end function
	

}
