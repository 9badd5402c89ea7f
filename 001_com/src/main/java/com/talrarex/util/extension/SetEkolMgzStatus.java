/*
 * Rewrites a workflow status code in place: the value is read as text, three specific codes are
 * swapped for others, and the result is stored back as a Long. So 101011 becomes 104010, and any
 * other numeric code is stored unchanged.
 */
package com.talrarex.util.extension;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class SetEkolMgzStatus
{
	public static Logger log = Logger.getLogger(SetEkolMgzStatus.class);

	public static void execute(
			AppParameter io_status)
	{
		log.debug("SetEkolMgzStatus ivnoked");

		try
		{
			String sStatus = io_status.the_value+"";

			if( sStatus.compareToIgnoreCase("101011")==0 )
				sStatus = "104010";
			if( sStatus.compareToIgnoreCase("105051")==0 )
				sStatus = "104050";
			if( sStatus.compareToIgnoreCase("106061")==0 )
				sStatus = "104060";

			// A null or non-numeric value fails here; the exception is only logged and io_status
			// keeps its old value.
			io_status.the_value = new java.lang.Long(sStatus);

			log.debug("Set Status to:"+sStatus);

		} catch ( Exception e )
		{
			log.debug("Exception: "+e.getMessage());
		}
	}
}
