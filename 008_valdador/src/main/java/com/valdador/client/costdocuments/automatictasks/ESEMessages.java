/*
 * Workflow tool application whose execute takes a receiver parameter, only writes a trace log
 * entry and leaves the parameter unchanged.
 */
package com.valdador.client.costdocuments.automatictasks;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class ESEMessages {

	public static Logger log = Logger.getLogger(ESEMessages.class);


	public static void execute(AppParameter receiver) throws Exception {

		log.trace("*** ESEMessages application ***");

	} //end function
	
}
