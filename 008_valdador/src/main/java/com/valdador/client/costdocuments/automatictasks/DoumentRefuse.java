/*
 * Workflow tool application whose execute takes process and activity id parameters, only writes a
 * trace log entry and leaves both unchanged.
 */
package com.valdador.client.costdocuments.automatictasks;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class DoumentRefuse {

	public static Logger log = Logger.getLogger(DoumentRefuse.class);

	public static void execute(AppParameter processId, AppParameter activityId) throws Exception {
		log.trace("*** DoumentRefuse application ***");
	}

}
