/*
 * Workflow tool application whose execute takes process and activity id parameters, only writes a
 * trace log entry and leaves both unchanged.
 */
package com.valdador.client.costdocuments.automatictasks;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class PDFGenerator {

	public static Logger log = Logger.getLogger(PDFGenerator.class);


	public static void execute(AppParameter in_processid, AppParameter in_activitid) throws Exception {
		
		log.trace("*** PDFGenerator application ***");


	} //end function
	
}
