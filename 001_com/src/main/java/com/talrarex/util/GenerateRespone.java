/*
 * Workflow procedure that only writes a fixed debug marker line; the catch guards just that log
 * call.
 */
package com.talrarex.util;

import org.apache.log4j.Logger;

public class GenerateRespone 
{
	
	//logi
	public static Logger log					= Logger.getLogger(GenerateRespone.class);
	
	
	public static void execute(){
		try {
			log.debug("****************GenerateRespone********************");
			
		}
		catch (Exception ex)
		{
			log.debug("Test1 - Problems while executing procedure", ex);
		}
    }
}
