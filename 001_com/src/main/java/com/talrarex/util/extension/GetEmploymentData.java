/*
 * Casts the parameter's value to String and logs a ClassCastException at debug level; it sets no
 * output and returns nothing.
 */
package com.talrarex.util.extension;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class GetEmploymentData {

	public static Logger log = Logger.getLogger(GetEmploymentData.class);
	
	public static void execute(AppParameter parameter){
		try {			
			String the_value = (String)parameter.the_value;			
	    } catch (Exception ex) {
	      log.debug("GetEmploymentData - Problems while executing procedure", ex);
	    }   
	}
}
